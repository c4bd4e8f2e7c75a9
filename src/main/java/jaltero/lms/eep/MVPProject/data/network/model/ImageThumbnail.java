package jaltero.lms.eep.MVPProject.data.network.model;

/**
 * One entry of MetaData's "ImageThumbnail" list; no field of it is read.
 */
public class ImageThumbnail {
}
