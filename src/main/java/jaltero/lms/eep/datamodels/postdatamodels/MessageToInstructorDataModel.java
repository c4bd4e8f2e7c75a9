/*
 * Carries activity, unit and receiver ids plus a message subject and body, set only through the
 * constructor.
 */
package jaltero.lms.eep.datamodels.postdatamodels;

public class MessageToInstructorDataModel {

    int activityID;
    int activeUnitID;
    int receiverID;
    String body;
    String subject;

    /**
     * Argument order is body, then subject, then receiverID.
     */
    public MessageToInstructorDataModel(int activityID,int activeUnitID, String body, String subject,int receiverID)
    {
        this.activityID = activityID;
        this.activeUnitID = activeUnitID;
        this.receiverID = receiverID;
        this.body = body;
        this.subject = subject;
    }
}
