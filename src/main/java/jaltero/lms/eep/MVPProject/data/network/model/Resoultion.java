package jaltero.lms.eep.MVPProject.data.network.model;

/**
 * Profile's "Resoultion" object (the key is spelled so); no field of it is read.
 */
public class Resoultion {
}
