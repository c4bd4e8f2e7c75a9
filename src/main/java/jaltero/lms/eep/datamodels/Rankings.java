/*
 * Groups a department label and name with four ranking objects: general and last-month rankings,
 * each for everyone and for the department. Each field has a plain getter and setter, so any of
 * the four can be null and callers must check before use.
 */
package jaltero.lms.eep.datamodels;

public class Rankings {

    private String DepartmentLabel;
    private String DepartmentName;
    /**
     * Each ranking field has the same name as its type. In type positions Java still resolves the
     * name to the type, so the fully qualified form here and the simple form on the last-month
     * fields mean the same thing, while a bare name in an expression inside this class refers to
     * the field.
     */
    private jaltero.lms.eep.datamodels.GeneralRankingsForAll GeneralRankingsForAll;
    private jaltero.lms.eep.datamodels.GeneralRankingsForDepartment GeneralRankingsForDepartment;

    private LastMonthRankingsForAll LastMonthRankingsForAll;
    private LastMonthRankingsForDepartment LastMonthRankingsForDepartment;

    public String getDepartmentLabel() {
        return DepartmentLabel;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public jaltero.lms.eep.datamodels.GeneralRankingsForAll getGeneralRankingsForAll() {
        return GeneralRankingsForAll;
    }

    public jaltero.lms.eep.datamodels.GeneralRankingsForDepartment getGeneralRankingsForDepartment() {
        return GeneralRankingsForDepartment;
    }

    public LastMonthRankingsForAll getLastMonthRankingsForAll() {
        return LastMonthRankingsForAll;
    }

    public LastMonthRankingsForDepartment getLastMonthRankingsForDepartment() {
        return LastMonthRankingsForDepartment;
    }

    public void setDepartmentLabel(String value) {
        this.DepartmentLabel = value;
    }

    public void setDepartmentName(String value) {
        this.DepartmentName = value;
    }

    public void setGeneralRankingsForAll(jaltero.lms.eep.datamodels.GeneralRankingsForAll value) {
        this.GeneralRankingsForAll = value;
    }

    public void setGeneralRankingsForDepartment(jaltero.lms.eep.datamodels.GeneralRankingsForDepartment value) {
        this.GeneralRankingsForDepartment = value;
    }

    public void setLastMonthRankingsForAll(LastMonthRankingsForAll value) {
        this.LastMonthRankingsForAll = value;
    }

    public void setLastMonthRankingsForDepartment(LastMonthRankingsForDepartment value) {
        this.LastMonthRankingsForDepartment = value;
    }
}
