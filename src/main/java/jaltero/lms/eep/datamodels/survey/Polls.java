/*
 * Holds one poll or survey listing entry: ids for activity, unit, user, survey and course, plus
 * its type, title, dates, question count and URL. startSurvey opens SurveyActivity with these
 * values as Intent extras, and showSurveyInfo pops up a dialog over the current MainActivity
 * naming the survey type. Both read fields at call time, so setters must run first. The related
 * name fields have setters but no getters and are read only by the launch path.
 */
package jaltero.lms.eep.datamodels.survey;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.uiobjects.EncTextView;

public class Polls
{
    private int activity;
    private String endsOn;
    private int numberOfQuestions;
    private int operationType;
    private String relatedName;
    private String relatedSurname;
    private String startsOn;
    private String submittedOn;
    private int surveyType;
    private String title;
    private String URL;
    private int unitID;
    private int user;
    private int surveyID;
    private int course;

    /**
     * Private and reached only through startSurvey. Unlike ActivitySurvey, no relatedUserID extra
     * is put, and the user id goes only under "userID".
     */
    private void showSurvey()
    {
        Intent intent = new Intent(EEPApp.getInstance(), SurveyActivity.class);
        user = getUser();
        intent.putExtra("relatedUserName" , relatedName);
        intent.putExtra("relatedUserSurname" , relatedSurname);
        intent.putExtra("surveyID", surveyID);
        intent.putExtra("activityID", activity);
        intent.putExtra("unitID", unitID);
        intent.putExtra("operationType", operationType);
        intent.putExtra("surveyType", surveyType);
        intent.putExtra("userID", user);
        // Needed because the Intent is started from the application context, not from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EEPApp.getInstance().startActivity(intent);
    }

    public int getActivity() {
        return activity;
    }

    public int getCourse() { return course; }

    public String getEndsOn() {
        return endsOn;
    }

    public int getNumberOfQuestions() {
        return numberOfQuestions;
    }

    public int getOperationType() {
        return operationType;
    }

    public String getStartsOn() {
        return startsOn;
    }

    public String getSubmittedOn() {
        return submittedOn;
    }

    public int getSurveyType() {
        return surveyType;
    }

    public String getTitle() {
        return title;
    }

    public String getURL() {
        return URL;
    }

    public int getUnitID() {
        return unitID;
    }

    public int getUser() { return user; }

    public int getsurveyID() { return surveyID; }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public void setCourse(int courseID) { this.course = courseID; }

    public void setEndsOn(String endsOn) {
        this.endsOn = endsOn;
    }

    public void setNumberOfQuestions(int numberOfQuestions) {
        this.numberOfQuestions = numberOfQuestions;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setStartsOn(String startsOn) {
        this.startsOn = startsOn;
    }

    public void setSubmittedOn(String submittedOn) {
        this.submittedOn = submittedOn;
    }

    public void setSurveyType(int surveyType) {
        this.surveyType = surveyType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public void setUnitID(int unitID) {
        this.unitID = unitID;
    }

    public void setUser(int user) { this.user = user; }

    public void setrelatedName(String relatedName) { this.relatedName = relatedName; }

    public void setrelatedSurname(String relatedSurname) { this.relatedSurname = relatedSurname; }

    public void setsurveyID(int surveyID) { this.surveyID = surveyID; }

    public void showSurveyInfo()
    {
        // Casts the current activity to MainActivity, so calling this while a different activity
        // is in front throws ClassCastException.
        MainActivity activity = (MainActivity) EEPApp.getInstance().getCurrentActivity();

        AlertDialog.Builder alertadd = new AlertDialog.Builder((activity));
        LayoutInflater factory = activity.getLayoutInflater();

        final View show_popup_survey_info = factory.inflate(R.layout.alertview_survey_type, null);

        alertadd.setView(show_popup_survey_info);

        AlertDialog dialog = alertadd.create();
        // The window attributes are copied and changed after show(), then written back, so the
        // final size replaces the one the layout gave.
        dialog.show();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // Sizes are fractions of the screen: tablets get 36% of the width and 18% of the height,
        // phones 85% and 16%. For example, a 1080x1920 phone gives 918x307 pixels after the int
        // cast truncates.
        if (EEPApp.getInstance().isTablet())
        {
            lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * .36);
            lp.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * .18);
        }
        else
        {
            lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * .85);
            lp.height = (int) (activity.getResources().getDisplayMetrics().heightPixels * .16);
        }

        dialog.getWindow().setAttributes(lp);

        // Looked up on the shown dialog's view; the cast assumes R.id.tv_survey_type is an
        // EncTextView in that layout.
        EncTextView tvSurveyType = (EncTextView) dialog.findViewById(R.id.tv_survey_type);


        // Maps surveyType 0 to 4 and -1 to one string resource each; any other value leaves the
        // text view as the layout set it.
        if (surveyType == 0)
        {
            tvSurveyType.setText(activity.getString(R.string.kullanıcı_bilgi_anketi));
        }
        else if(surveyType == 1)
        {
            tvSurveyType.setText(activity.getString(R.string.etkinlik_degerlendirme));
        }
        else if(surveyType == 2)
        {
            tvSurveyType.setText(activity.getString(R.string.egitim_degerlendirme));
        }
        else if (surveyType == 3)
        {
            tvSurveyType.setText(activity.getString(R.string.etkinlik_davranis));
        }
        else if (surveyType == 4)
        {
            tvSurveyType.setText(activity.getString(R.string.egitim_davranis));
        }
        else if (surveyType == -1)
        {
            tvSurveyType.setText(activity.getString(R.string.mob_anketi));
        }
    }

    /**
     * Public entry point to the private showSurvey launch.
     */
    public void startSurvey() { showSurvey();}
}
