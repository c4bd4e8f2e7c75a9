/*
 * Maps three unit completion states to the integer codes 1, 8 and 5, returned by getTypeCode().
 */
package jaltero.lms.eep.datamodels;

public enum  UnitCompletionStatusType {

    UnitComplationStatusType_Completed(1),
    UnitComplationStatusType_Completed_Exam(8),
    UnitComplationStatusType_Not_Started(5);


    /**
     * The codes differ from ordinal(): the not-started constant has ordinal 2 but code 5.
     */
    private int completionStatusType;

    private UnitCompletionStatusType (int completionStatusType) {

        this.completionStatusType = completionStatusType;
    }

    public int getTypeCode() {
        return this.completionStatusType;
    }

}
