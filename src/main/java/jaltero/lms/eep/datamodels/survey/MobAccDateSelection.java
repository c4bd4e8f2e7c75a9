/*
 * Holds entry and exit date strings, start and end dates, their default values, and separate Send
 * strings. getDateEntry and getDateExit compute their result from startDate on each call and store
 * it in dateEntry or dateExit, so a value passed to setDateEntry or setDateExit is overwritten on
 * the next get. The Send strings and the plain start, end and default getters have no such logic.
 */
package jaltero.lms.eep.datamodels.survey;

public class MobAccDateSelection
{
    private String dateEntry;
    private String dateEntrySend;
    private String dateExit;
    private String dateExitSend;
    private String defaultEndDate;
    private String defaultStartDate;
    private String endDate;
    private String startDate;

    public String getDateEntry() {
        // When startDate equals "0001-01-01T00:00:00" ignoring case, defaultStartDate is returned;
        // otherwise startDate itself. A null startDate throws NullPointerException here.
        if(startDate.equalsIgnoreCase("0001-01-01T00:00:00"))
            this.dateEntry = defaultStartDate;
        else
            this.dateEntry = startDate;

       return this.dateEntry;
    }

    public String getDateEntrySend() {
        return this.dateEntrySend;
    }

    public String getDateExit() {
        // The test is on startDate, as in getDateEntry, so both getters fall back to defaults
        // together; for example, startDate "0001-01-01T00:00:00" yields defaultEndDate even if
        // endDate is set.
        if(startDate.equalsIgnoreCase("0001-01-01T00:00:00"))
            this.dateExit = defaultEndDate;
        else
            this.dateExit = endDate;

        return this.dateExit;
    }

    public String getDateExitSend() { return this.dateExitSend; }

    public String getDefaultEndDate()
    {
        return this.defaultEndDate;
    }

    public String getDefaultStartDate()
    {
        return this.defaultStartDate;
    }

    public String getEndDate()
    {
        return this.endDate;
    }

    public String getStartDate()
    {
        return this.startDate;
    }

    public void setDateEntry(String dateEntry) {
        this.dateEntry = dateEntry;
    }

    public void setDateEntrySend(String dateEntrySend) {
        this.dateEntrySend = dateEntrySend;
    }

    public void setDateExit(String dateExit) {
        this.dateExit = dateExit;
    }

    public void setDateExitSend(String dateExitSend) {
        this.dateExitSend = dateExitSend;
    }

    public void setDefaultEndDate(String defaultEndDate){
        this.defaultEndDate = defaultEndDate;
    }

    public void setDefaultStartDate(String defaultStartDate){
        this.defaultStartDate = defaultStartDate;
    }

    public void setEndDate(String endDate){
        this.endDate = endDate;
    }

    public void setStartDate(String startDate){
        this.startDate = startDate;
    }
}
