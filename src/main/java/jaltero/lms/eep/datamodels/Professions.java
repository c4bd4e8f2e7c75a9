package jaltero.lms.eep.datamodels;

/**
 * One entry of an instructor's "professions" list; no field of it is read.
 */
public class Professions {
}
