/*
 * Success outcome by ordinal: 0 for unsuccessful, 1 for successful.
 */
package jaltero.lms.eep.datamodels.enums;

public enum UnitSuccessStatusType {
    UnitSuccessStatusType_Unsuccessfull,/// 0
    UnitSuccessStatusType_Successfull /// 1
}
