/*
 * Maps eight unit kinds to integer codes. The codes are not contiguous, for example COLLECTION is
 * 22 and SOCIAL_GROUP is 6, so getTypeCode() differs from ordinal().
 */
package jaltero.lms.eep.datamodels;

public enum UnitType {

    COURSE(0),
    EXAM(1),
    IN_CLASS_COURSE(2),
    TEXT(3),
    TASK(4),
    COLLECTION(22),
    ACTIVITY(37),
    SOCIAL_GROUP(6);

    private int type;

    private UnitType (int type) {

        this.type = type;
    }

    public int getTypeCode() {
        return this.type;
    }
}
