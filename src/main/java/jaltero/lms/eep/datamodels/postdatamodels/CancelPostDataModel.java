/*
 * Carries an activity id, a reason id and explanation text, set once in the constructor; there are
 * no getters or setters.
 */
package jaltero.lms.eep.datamodels.postdatamodels;

public class CancelPostDataModel {

    int activityID;
    int reasonID;
    String explanation;

    public CancelPostDataModel(int activityID,int reasonID,String explanation)
    {
        this.activityID = activityID;
        this.reasonID = reasonID;
        this.explanation = explanation;
    }
}
