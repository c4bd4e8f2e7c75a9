/*
 * Unit completion states indexed by ordinal; the numbered filler constants keep Completed at 1,
 * Not_Started at 5, Continue at 6 and Completed_Exam at 8, so none may be removed or reordered.
 */
package jaltero.lms.eep.datamodels.enums;

public enum UnitComplationStatusType {
    UnitComplationStatusType_0,/// 0
    UnitComplationStatusType_Completed, /// 1
    UnitComplationStatusType_2,
    UnitComplationStatusType_3,
    UnitComplationStatusType_4,
    UnitComplationStatusType_Not_Started, /// 5
    UnitComplationStatusType_Continue, /// 6
    UnitComplationStatusType_7,
    UnitComplationStatusType_Completed_Exam /// 8
}
