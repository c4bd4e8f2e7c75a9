/*
 * Hosts a survey screen that fetches survey data from the web API and swaps fragments inside one
 * container to show it. The launch extras choose the path: surveyType -1 loads a MobSurvey and
 * shows the survey2 fragment, and any other value adds a start fragment at once and loads a
 * SurveyBase that is bound into it when the response arrives. Fragments call back into the
 * activity to read the loaded data, step through question groups, get the compulsory-questions
 * rules text and open instructor details. Two flags record where an instructor detail was opened
 * from, so back navigation can return there; otherwise back closes the screen unless the loaded
 * survey is compulsory.
 */
package jaltero.lms.eep.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.survey.MobFacilities;
import jaltero.lms.eep.datamodels.survey.MobSurvey;
import jaltero.lms.eep.datamodels.survey.SurveyBase;
import jaltero.lms.eep.datamodels.survey.SurveyPersonalInfo;
import jaltero.lms.eep.datamodels.survey.SurveyQuestion;
import jaltero.lms.eep.fragments.InstructorDetailFragment;
import jaltero.lms.eep.fragments.survey.SurveyFragment;
import jaltero.lms.eep.fragments.survey.SurveyStartFragment;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.LocaleContextWrapper;

import java.io.IOException;

import org.json.JSONObject;

public class SurveyActivity extends FragmentActivity {
    public int relatedUserId;
    /**
     * Set when an instructor detail replaces the start fragment; onBackPressed clears it and puts
     * surveyStartFragment back instead of leaving.
     */
    boolean startFragmentShown = false;
    /**
     * Same role as startFragmentShown, but for an instructor detail opened over the survey2
     * fragment.
     */
    boolean mobFragmentShown = false;
    public int surveyId;
    public int activityId;
    public int surveyType;
    public int unitId;
    public int operationType, userId;
    private ProgressDialog progressDialog;
    /**
     * Stays null until loadSurveyBase parses a response, and is reset to null if parsing fails;
     * getRulesText and onBackPressed treat null as nothing loaded.
     */
    private SurveyBase surveyBase;
    private MobSurvey mobSurvey;
    private SurveyStartFragment surveyStartFragment;
    private SurveyFragment surveyQuestionFragment;
    private jaltero.lms.eep.fragments.survey2.SurveyFragment surveyMobFragment;
    public String relatedUserName, relatedUserSurname;

    /**
     * Requests the budget survey for activityId and shows the survey2 fragment once it is parsed.
     * With no network it toasts and calls onBackPressed, which finishes here because surveyBase is
     * null and neither flag is set on this path.
     */
    private void loadMobSurvey() {
        if (EEPApp.getInstance().isNetworkConnected()) {
            showProgress(0);
            WebApi.getBudgetSurvey(getApplicationContext(),
                    activityId,
                    new ResponseCallback() {
                        @Override
                        public void onFailure(IOException e, String message) {
                            // Any failed request ends the screen the same way a parse error does,
                            // after removing the progress dialog.
                            dismissProgress();
                            AppHelper.showLongToast(EEPApp.getInstance().getCurrentActivity(), getString(R.string.anket_alinamadi));
                            onBackPressed();
                        }

                        @Override
                        public void onResponse(String response) {
                            dismissProgress();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The response is a JSON object; only its "budgetSurvey" member is
                                // re-serialized and mapped by Gson onto MobSurvey.
                                mobSurvey = new Gson().fromJson(jsonObject.get("budgetSurvey").toString(), MobSurvey.class);

                                // When no attendance confirmation is asked for, attendance is
                                // forced to 1, so the user is treated as attending.
                                if(!mobSurvey.isAttendanceConfirmation())
                                    mobSurvey.setAttendance(1);

                                // Runs after the step above, so it can only apply when
                                // confirmation is asked and the server sent 0; the user then gets
                                // -1 for both transportation and accommodation.
                                if(mobSurvey.getAttendance() == 0){
                                    mobSurvey.setTransportation(-1);
                                    mobSurvey.setAccommodation(-1);
                                }

                                // With exactly one facility its id is preselected; with none or
                                // several, no facility is set. A null facility list throws and is
                                // caught below.
                                if(mobSurvey.getFacilities().size() == 1){
                                    MobFacilities mobFacilities = mobSurvey.getFacilities().get(0);
                                    mobSurvey.setFacility(mobFacilities.getId());
                                }

                                showSurveyMobFragment();
                            } catch (Exception e) {
                                dismissProgress();
                                AppHelper.showLongToast(EEPApp.getInstance().getCurrentActivity(), getString(R.string.anket_alinamadi));
                                onBackPressed();
                            }
                        }
                    });
            return;
        }
        AppHelper.showLongToast(EEPApp.getInstance().getCurrentActivity(), getString(R.string.internet_connection_error));
        onBackPressed();
    }

    /**
     * Requests the survey for surveyId and binds it into the start fragment, which onCreate added
     * before calling this. Offline handling matches loadMobSurvey.
     */
    private void loadSurveyBase() {
        if (EEPApp.getInstance().isNetworkConnected()) {
            showProgress(0);
            // Non-positive ids are sent as -1; e.g. a missing "unitID" extra defaults to 0 in
            // onCreate and reaches the API as -1. The operation value is widened to long for the
            // call.
            int activityParam = activityId <= 0 ? -1 : activityId;
            int unitParam = unitId;
            if (unitParam <= 0) {
                unitParam = -1;
            }
            long operationParam = operationType;
            if (operationParam <= 0) {
                operationParam = -1;
            }

            WebApi.getSurvey(getApplicationContext(), surveyId, activityParam, unitParam, operationParam, new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String message) {
                    dismissProgress();
                    AppHelper.showLongToast(EEPApp.getInstance().getCurrentActivity(), getString(R.string.anket_alinamadi));
                    onBackPressed();
                }

                @Override
                public void onResponse(String response) {
                    dismissProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only the "surveySideLoaded" member is mapped onto SurveyBase.
                        surveyBase = new Gson().fromJson(jsonObject.get("surveySideLoaded").toString(), SurveyBase.class);
                        // Called once, right after parsing and before the survey is handed to the
                        // start fragment.
                        surveyBase.prepareQuestions();
                        String fullName = "";

                        // Cover letter, description and last article each get the same clean-up
                        // when non-null. Literal backslash-r-backslash-n text and real CR LF pairs
                        // are removed, "<br />" becomes "<br/>", and list tags become breaks with
                        // a bullet span per item. E.g. "<ul><li>A</li></ul>" becomes "<br/>", then
                        // "<br/><span …> • </span>A", then "<br/><br/>".
                        if(surveyBase.getSurvey().getInfo().getSurveyCoverLetter()!=null) {
                            String newCoverLetter = surveyBase.getSurvey().getInfo().getSurveyCoverLetter().replaceAll("\\\\r\\\\n", "");
                            newCoverLetter = newCoverLetter.replaceAll("<br />", "<br/>");
                            newCoverLetter = newCoverLetter.replaceAll("\\r\\n", "");
                            newCoverLetter = newCoverLetter.replaceAll("<ul>", "<br/>");
                            newCoverLetter = newCoverLetter.replaceAll("</ul>", "<br/><br/>");
                            newCoverLetter = newCoverLetter.replaceAll("</li>", "");
                            newCoverLetter = newCoverLetter.replaceAll("<li>", "<br/><span style=\"font:14px/20px\"> • </span>");
                            surveyBase.getSurvey().getInfo().setSurveyCoverLetter(newCoverLetter);
                        }

                        if(surveyBase.getSurvey().getInfo().getSurveyDescription()!=null) {
                            String newSurveyDescription = surveyBase.getSurvey().getInfo().getSurveyDescription().replaceAll("\\\\r\\\\n", "");
                            newSurveyDescription = newSurveyDescription.replaceAll("<br />", "<br/>");
                            newSurveyDescription = newSurveyDescription.replaceAll("\\r\\n", "");
                            newSurveyDescription = newSurveyDescription.replaceAll("<ul>", "<br/>");
                            newSurveyDescription = newSurveyDescription.replaceAll("</ul>", "<br/><br/>");
                            newSurveyDescription = newSurveyDescription.replaceAll("</li>", "");
                            newSurveyDescription = newSurveyDescription.replaceAll("<li>", "<br/><span style=\"font:14px/20px\"> • </span>");
                            surveyBase.getSurvey().getInfo().setSurveyDescription(newSurveyDescription);
                        }

                        if(surveyBase.getSurvey().getInfo().getLastArticle()!=null) {
                            String newLastArticle = surveyBase.getSurvey().getInfo().getLastArticle().replaceAll("\\\\r\\\\n", "");
                            newLastArticle = newLastArticle.replaceAll("<br />", "<br/>");
                            newLastArticle = newLastArticle.replaceAll("\\r\\n", "");
                            newLastArticle = newLastArticle.replaceAll("<ul>", "<br/>");
                            newLastArticle = newLastArticle.replaceAll("</ul>", "<br/><br/>");
                            newLastArticle = newLastArticle.replaceAll("</li>", "");
                            newLastArticle = newLastArticle.replaceAll("<li>", "<br/><span style=\"font:14px/20px\"> • </span>");
                            surveyBase.getSurvey().getInfo().setLastArticle(newLastArticle);
                        }

                        getFullName();

                        // A name is shown in parentheses only when real: " " is what two empty
                        // name extras give and "null null" is what two missing ones give through
                        // string concatenation. E.g. "A B" is shown as "(A B)".
                        if(!getFullName().isEmpty() && !getFullName().equals(" ") && !getFullName().equals("null null"))
                            fullName = "("+getFullName()+")";

                        surveyStartFragment.bindSurvey(surveyBase, fullName);
                    } catch (Exception e) {
                        // Clearing the partly parsed survey lets the onBackPressed call below
                        // finish the screen even if the survey is marked compulsory.
                        surveyBase = null;
                        AppHelper.showLongToast(EEPApp.getInstance().getCurrentActivity(), getString(R.string.anket_alinamadi));
                        onBackPressed();
                    }
                }
            });
            return;
        }
        AppHelper.showLongToast(EEPApp.getInstance().getCurrentActivity(), getString(R.string.internet_connection_error));
        onBackPressed();
    }

    /**
     * surveyQuestionFragment is only set by showSurveyFragment, so this method and the group
     * navigation and refresh methods below need that call to have run first.
     */
    public void onAnswerChanged() {
        surveyQuestionFragment.onAnswerChanged();
    }

    /**
     * Can be called when no dialog was ever created; exceptions from dismissing are swallowed.
     */
    public void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    public MobSurvey getMobSurvey() {
        return mobSurvey;
    }

    /**
     * Plain concatenation, so missing extras give "null null" and empty ones give " ".
     */
    public String getFullName(){
        return relatedUserName+" "+relatedUserSurname;
    }

    /**
     * Builds the line telling the user which questions are compulsory, with its opening part in
     * bold (style 1 is bold); it is empty until a SurveyBase is loaded. Session surveys count and
     * number questions across all groups, and the others use the flat question list.
     */
    public SpannableString getRulesText() {
        if (surveyBase == null) {
            return new SpannableString("");
        }

        SpannableString spannableCompulsory;

        if (surveyBase.isHasSession()) {
            // Total number of questions across all groups, compared below with the compulsory
            // count.
            int allQuestionCount = 0;
            for (int i = 0; i < surveyBase.getQuestionsInGroup().size(); i++) {
                for (int k = 0; k < surveyBase.getQuestionsInGroup().get(i).size(); k++) {
                    allQuestionCount++;
                }
            }

            // No compulsory questions gives the "all" phrase plus the optional phrase, and only
            // the "all" phrase is bold.
            if (surveyBase.getSurvey().getInfo().getCompulsoryQuesCount() == 0) {
                String compulsoryText = getString(R.string.anket_kurallar_tum) + " " + getString(R.string.anket_kurallar_istege_tabidir);
                spannableCompulsory = new SpannableString(compulsoryText);
                spannableCompulsory.setSpan(new StyleSpan(1), 0, getString(R.string.anket_kurallar_tum).length(), 0);
            } else if (surveyBase.getSurvey().getInfo().getCompulsoryQuesCount() == allQuestionCount) {
                String compulsoryText = getString(R.string.anket_kurallar_tum) + " " + getString(R.string.anket_kurallar_zorunludur);
                spannableCompulsory = new SpannableString(compulsoryText);
                spannableCompulsory.setSpan(new StyleSpan(1), 0, getString(R.string.anket_kurallar_tum).length(), 0);
            } else {
                // Otherwise the compulsory questions are listed by 1-based session index. E.g.
                // indices 0, 2 and 5 give "1,3,6", followed by anket_kurallar_zorunludur_1 because
                // the count is above 1; a single question uses anket_kurallar_zorunludur_2.
                String text = "";
                int compulsoryCount = 0;

                for (int i = 0; i < surveyBase.getQuestionsInGroup().size(); i++) {
                    for (int k = 0; k < surveyBase.getQuestionsInGroup().get(i).size(); k++) {
                        SurveyQuestion surveyQuestion = surveyBase.getQuestionsInGroup().get(i).get(k);

                        if (surveyQuestion.isCompulsory()) {
                            if (compulsoryCount == 0) {
                                text += surveyQuestion.getIndexForSession() + 1;
                            } else {
                                text += "," + (surveyQuestion.getIndexForSession() + 1);
                            }

                            compulsoryCount++;
                        }
                    }
                }

                String compulsoryTextFinal = text + (compulsoryCount > 1 ? getString(R.string.anket_kurallar_zorunludur_1) : getString(R.string.anket_kurallar_zorunludur_2));
                spannableCompulsory = new SpannableString(compulsoryTextFinal);
                // Bold runs one character past the number list, into the appended phrase; for
                // "1,3,6" (length 5) it covers characters 0 to 5.
                spannableCompulsory.setSpan(new StyleSpan(1), 0, text.length() + 1, 0);
            }
        } else if (surveyBase.getSurvey().getInfo().getCompulsoryQuesCount() == 0) {
            String compulsoryText = getString(R.string.anket_kurallar_tum) + " " + getString(R.string.anket_kurallar_istege_tabidir);
            spannableCompulsory = new SpannableString(compulsoryText);
            spannableCompulsory.setSpan(new StyleSpan(1), 0, getString(R.string.anket_kurallar_tum).length(), 0);
        } else if (surveyBase.getSurvey().getInfo().getCompulsoryQuesCount() == surveyBase.getQuestions().size()) {
            String compulsoryText = getString(R.string.anket_kurallar_tum) + " " + getString(R.string.anket_kurallar_zorunludur);
            spannableCompulsory = new SpannableString(compulsoryText);
            spannableCompulsory.setSpan(new StyleSpan(1), 0, getString(R.string.anket_kurallar_tum).length(), 0);
        } else {
            String text = "";
            int compulsoryCount = 0;
            for (int i = 0; i < surveyBase.getQuestions().size(); i++) {
                SurveyQuestion surveyQuestion = surveyBase.getQuestions().get(i);

                if (surveyQuestion.isCompulsory()) {
                    if (compulsoryCount == 0) {
                        // Uses the question's own order value as given, not an index plus one.
                        text += surveyQuestion.getSurveyQuestionOrder();
                    } else {
                        text += "," + surveyQuestion.getSurveyQuestionOrder();
                    }
                    compulsoryCount++;
                }
            }
            String compulsoryTextFinal = text + (compulsoryCount > 1 ? getString(R.string.anket_kurallar_zorunludur_1) : getString(R.string.anket_kurallar_zorunludur_2));
            spannableCompulsory = new SpannableString(compulsoryTextFinal);
            spannableCompulsory.setSpan(new StyleSpan(1), 0, text.length() + 1, 0);
        }

        return spannableCompulsory;
    }

    public SurveyBase getSurveyBase() {
        return surveyBase;
    }

    public jaltero.lms.eep.fragments.survey2.SurveyFragment getMobFragment() {
        return surveyMobFragment;
    }

    /**
     * Makes a new question fragment on every call and replaces the container with it, pushing the
     * change onto the back stack.
     */
    public void showSurveyFragment() {

        surveyQuestionFragment = new SurveyFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String fragmentTag = "SurveyFragment";
        transaction.replace(R.id.survey_content_fragment, surveyQuestionFragment, fragmentTag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Same as showSurveyFragment but for the survey2 fragment; loadMobSurvey calls it once parsing
     * succeeds.
     */
    public void showSurveyMobFragment() {

        surveyMobFragment = new jaltero.lms.eep.fragments.survey2.SurveyFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String fragmentTag = "SurveyMobFragment";
        transaction.replace(R.id.survey_content_fragment, surveyMobFragment, fragmentTag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void showNextGroup() {
        surveyQuestionFragment.goNextGroup();
    }

    public void showPreviousGroup() {
        surveyQuestionFragment.goPreviousGroup();
    }

    public void refreshSurveyPage() {
        surveyQuestionFragment.refreshView();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Resources are resolved in the current user's language, so getString in this activity
        // returns strings for that locale; a current user must already exist.
        super.attachBaseContext(LocaleContextWrapper.wrapContext(context, EEPApp.getInstance().getCurrentUser().getUserLanguageStringCode()));
    }

    /**
     * Reads the flat question list; throws if nothing is loaded or the index is out of range.
     */
    public SurveyQuestion getQuestion(int index) {
        return surveyBase.getQuestions().get(index);
    }

    /**
     * The dialog is created on first use and reused, so repeated calls only change the message.
     * Passing 0 shows the default please_wait text, and the dialog can't be cancelled by the user.
     */
    public void showProgress(int messageResId) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
            }
            if (messageResId == 0) {
                progressDialog.setMessage(getString(R.string.please_wait));
            } else {
                progressDialog.setMessage(getString(messageResId));
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back from an instructor detail opened on the start screen pushes a new transaction that
        // shows the start fragment again, rather than popping the back stack.
        if (startFragmentShown) {
            startFragmentShown = false;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.survey_content_fragment, surveyStartFragment, "SurveyStartFragment");
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }
        if (mobFragmentShown) {
            mobFragmentShown = false;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.survey_content_fragment, surveyMobFragment, "SurveyMobFragment");
            transaction.addToBackStack(null);
            transaction.commit();
            return;
        }

        // Finishing is allowed while nothing is loaded, which includes the survey2 path, where
        // surveyBase always stays null.
        if (surveyBase == null || !surveyBase.getSurvey().getInfo().isCompulsory()) {
            EEPApp.getInstance().leaveDetailAfterSurvey = true;
            finish();
        } // When survey is compulsory, user can't quit without submitting all compulsory questions.
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tablets are shown in landscape, phones in portrait.
        setRequestedOrientation(!EEPApp.getInstance().isTablet() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_survey);

        Intent intent = getIntent();
        // Missing int extras default to 0, which the loaders send as -1; missing name extras are
        // null.
        surveyId = intent.getIntExtra("surveyID", 0);
        activityId = intent.getIntExtra("activityID", 0);
        unitId = intent.getIntExtra("unitID", 0);
        operationType = intent.getIntExtra("operationType", 0);
        surveyType = intent.getIntExtra("surveyType", 0);
        relatedUserId = intent.getIntExtra("relatedUserID", 0);
        userId = intent.getIntExtra("userID", 0);
        relatedUserName = intent.getStringExtra("relatedUserName");
        relatedUserId = intent.getIntExtra("relatedUserID", 0);
        relatedUserSurname = intent.getStringExtra("relatedUserSurname");
        // Registers this screen with the app; the toasts in this class are shown on EEPApp's
        // current activity, and onResume registers it again after returning.
        EEPApp.getInstance().setActivity(this);

        // The value -1 selects the survey2 flow; every other value uses the start fragment and
        // SurveyBase flow.
        if(surveyType==-1){
            loadMobSurvey();
        } else {
            surveyStartFragment = new SurveyStartFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            String name = "SurveyStartFragment";
            // The start fragment is added before the request starts, so bindSurvey has a target
            // when the response arrives.
            transaction.add(R.id.survey_content_fragment, surveyStartFragment, name);
            transaction.addToBackStack(null);
            transaction.commit();
            loadSurveyBase();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the progress dialog before the window goes away.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        EEPApp.getInstance().setActivity(this);
    }

    public void showInstructorMobFragment(SurveyPersonalInfo surveyPersonalInfo, String facName) {
        // A user code of 0 opens no detail and leaves the flag unset.
        if (surveyPersonalInfo.getUserCode() == 0) return;

        mobFragmentShown = true;
        InstructorDetailFragment instructorDetailFragment = InstructorDetailFragment.newInstance(
                surveyPersonalInfo.getUserCode(), facName, surveyPersonalInfo.getPhotoURL(),activityId, unitId, getMobSurvey().getActivity());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String fragmentTag = "InstructorFragment";
        transaction.replace(R.id.survey_content_fragment, instructorDetailFragment, fragmentTag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void showInstructorFragment(SurveyPersonalInfo surveyPersonalInfo, String instructorType) {
        if (surveyPersonalInfo.getUserCode() == 0) return;

        startFragmentShown = true;
        InstructorDetailFragment instructorDetailFragment = InstructorDetailFragment.newInstance(
                surveyPersonalInfo.getUserCode(), instructorType, surveyPersonalInfo.getPhotoURL(),activityId, unitId, surveyBase.getSurvey().getInfo().getSurveyName());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        String fragmentTag = "InstructorFragment";
        transaction.replace(R.id.survey_content_fragment, instructorDetailFragment, fragmentTag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Throws if nothing is loaded or either index is out of range.
     */
    public SurveyQuestion getQuestionInGroup(int groupIndex, int questionIndex) {
        return surveyBase.getQuestionsInGroup().get(groupIndex).get(questionIndex);
    }
}
