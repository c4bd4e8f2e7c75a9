/*
 * Shows a survey held by SurveyActivity as a vertical stack of child fragments in the ll_content
 * container, keeps the send button enabled only while every compulsory question has an answer, and
 * posts the answers through WebApi.postSurvey. onCreateView takes the survey model from the
 * activity and fixes the layout mode: all questions at once, one group per page, or one question
 * per page. Question fragments receive index pairs into either the grouped or the flat question
 * list, and the request is built later by reading answers back from the same SurveyQuestion
 * objects. A linked question is hidden, and its answers cleared, unless the option it depends on
 * is chosen; a hide sets needsRefresh so that a later refreshView call rebuilds the page. On a
 * successful save, or a reply saying the survey was already filled, a non-cancelable dialog is
 * shown, and its exit button finishes the activity.
 */
package jaltero.lms.eep.fragments.survey;

import android.app.AlertDialog;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.survey.SurveyBase;
import jaltero.lms.eep.datamodels.survey.SurveyConnectedQuestion;
import jaltero.lms.eep.datamodels.survey.SurveyOption;
import jaltero.lms.eep.datamodels.survey.SurveyQuestion;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Everything lives in fields and is set up once in onCreateView. The public methods
 * onAnswerChanged, refreshView, goNextGroup and goPreviousGroup are the entry points for other
 * code, so they must not be called before the view has been created.
 */
public class SurveyFragment extends BaseFragment {

    /**
     * Taken from SurveyActivity in onCreateView and read by nearly every method. Any method called
     * before onCreateView would dereference null.
     */
    private SurveyBase surveyBase;
    /**
     * Cached so that a second onCreateView returns the same view without rebuilding fields,
     * listeners or question fragments.
     */
    private View rootView;



    // 0: all questions on one page, 1: one question group per page, 2: one question per page
    private int takingShape=0;
    /**
     * Position in the flat question list of the page shown in mode 2. It is changed by the
     * navigation buttons and by showQuestion.
     */
    private int questionIndex=0;
    /**
     * Position in the grouped question list of the page shown in mode 1. refreshView reuses it to
     * rebuild the current group.
     */
    private int groupIndex=0;
    /**
     * Hidden in mode 0. The previous and next buttons are only looked up when this layout is
     * visible.
     */
    private RelativeLayout navigationLayout;
    private EncButton previousButton;
    private EncButton nextButton;
    private EncTextView currentQuestionText;
    /**
     * Refers to the same ll_content view that every fragment transaction adds into. Its views are
     * removed before each rebuild.
     */
    private LinearLayout questionContainer;

    /**
     * Enabled and recoloured only by updateSendButton, so that method must run whenever an answer
     * changes.
     */
    private EncButton sendButton;

    // Question types: 0, 1 and 2 are option questions, 3 and 6 grid questions, 4 list, 5 comment
    private ArrayList<HashMap<String,Object>> buildAnswerList(){
        // Builds one map per question in the flat list, in list order, for the "questions" part of
        // the request used when the survey has no sessions. Every question is included, even one
        // without answers.
        ArrayList<HashMap<String,Object>> questionList=new ArrayList<>();
        for(SurveyQuestion question:surveyBase.getQuestions()){
            // Default values are set for every key first, so a question of a type not listed below
            // is still sent, with an empty selection, an empty comment and opOther "false".
            HashMap<String,Object> item=new HashMap<>();
            item.put("questionNo",""+question.getId());
            item.put("questionType",""+question.getType());
            item.put("isRequired",question.isCompulsory()?"true":"false");
            item.put("questionGrup",""+question.getGroupCode());
            item.put("sessionID","-1");
            // Unlike the other values, which are converted to strings, the question order is put
            // in as returned by the model.
            item.put("questionOrder",question.getSurveyQuestionOrder());
            item.put("selectedOptions",new ArrayList<String>());
            item.put("userComment","");
            item.put("opOther","false");

            // Option questions send all their answers as selected options. The type check order 0,
            // 2, 1 has no effect, since the conditions are joined with or.
            if(question.getType()==0
                    || question.getType()==2
                    || question.getType()==1
                    ){

                ArrayList<String> selectedOptionList=new ArrayList<>();
                for(String option:question.getAnswers()){
                    selectedOptionList.add(option);
                }
                item.put("selectedOptions",selectedOptionList);

                // Only the last option counts as the "other" option, and only when its order is
                // -1. For example, with option codes 10, 11 and 12 where 12 has order -1, answers
                // "10" and "12" give opOther "true" and the question's other-option text as
                // userComment.
                boolean isOtherSelected=false;
                if(question.getOptions().size()>0){
                    SurveyOption option=question.getOptions().get(question.getOptions().size()-1);
                    if(option.getOptionOrder()==-1){
                        for(String answer:question.getAnswers()){
                            if(answer.equals(""+option.getOptionCode())){
                                isOtherSelected=true;
                            }
                        }
                    }
                }
                if(isOtherSelected){
                    item.put("opOther","true");
                    item.put("userComment",question.getOtherOptionText());
                }
            }else if(question.getType()==3
                    || question.getType()==6){
                // Grid questions send every stored answer unchanged and never set opOther.
                ArrayList<String> selectedOptionList=new ArrayList<>();
                for(String option:question.getAnswers()){
                    selectedOptionList.add(option);
                }
                item.put("selectedOptions",selectedOptionList);
            }else if(question.getType()==4){
                // List questions send at most the first answer. A first answer of "-100" is left
                // out, so the selection goes empty, the same as with no answer; updateSendButton
                // also treats it as unanswered.
                ArrayList<String> selectedOptionList=new ArrayList<>();
                if(question.getAnswers().size()>0){
                    if(!question.getAnswers().get(0).equals("-100")){
                        selectedOptionList.add(question.getAnswers().get(0));
                    }
                }
                item.put("selectedOptions",selectedOptionList);
            }else if(question.getType()==5){
                // Comment questions send the first answer as userComment. selectedOptions stays
                // the empty default list.
                String comment="";
                if(question.getAnswers().size()>0){
                    if(question.getAnswers().get(0).length()>0){
                        comment=question.getAnswers().get(0);
                    }
                }
                item.put("userComment",comment);
            }

            questionList.add(item);
        }

        return questionList;
    }

    private ArrayList<HashMap<String,Object>> buildSessionAnswerList(){
        // Same mapping as buildAnswerList, but it walks the grouped list, group by group and then
        // in group order. sendAnswers uses it when the survey has sessions, and it also fills
        // sessionID.
        ArrayList<HashMap<String,Object>> questionList=new ArrayList<>();
        for(int i=0;i<surveyBase.getQuestionsInGroup().size();i++){
            for(int j=0;j<surveyBase.getQuestionsInGroup().get(i).size();j++){
                SurveyQuestion question=surveyBase.getQuestionsInGroup().get(i).get(j);
                HashMap<String,Object> item=new HashMap<>();
                item.put("questionNo",""+question.getId());
                item.put("questionType",""+question.getType());
                item.put("isRequired",question.isCompulsory()?"true":"false");
                item.put("questionGrup",""+question.getGroupCode());
                // A real session code is sent only for a question in a group (code 0 or more)
                // whose group type and repetition status are both non-zero. All other questions
                // get "-1".
                if(question.getGroupCode()>=0 && question.getGroupType()!=0
                        && question.getGroupRepetitionStatus()!=0){
                    // The question's session id is used as a list index into the activity unit's
                    // sessions, so it must be a valid position in that list.
                    item.put("sessionID", ""+surveyBase.getActivityUnit().getSessions().get(question.getSessionID()).getSessionCode());
                }else{
                    item.put("sessionID","-1");
                }
                item.put("questionOrder",question.getSurveyQuestionOrder());
                item.put("selectedOptions",new ArrayList<String>());
                item.put("userComment","");
                item.put("opOther","false");

                // The answer mapping below matches buildAnswerList branch for branch; a change to
                // one should be made in both.
                if(question.getType()==0
                        || question.getType()==2
                        || question.getType()==1
                ){

                    ArrayList<String> selectedOptionList=new ArrayList<>();
                    for(String option:question.getAnswers()){
                        selectedOptionList.add(option);
                    }
                    item.put("selectedOptions",selectedOptionList);

                    boolean isOtherSelected=false;
                    if(question.getOptions().size()>0){
                        SurveyOption option=question.getOptions().get(question.getOptions().size()-1);
                        if(option.getOptionOrder()==-1){
                            for(String answer:question.getAnswers()){
                                if(answer.equals(""+option.getOptionCode())){
                                    isOtherSelected=true;
                                }
                            }
                        }
                    }
                    if(isOtherSelected){
                        item.put("opOther","true");
                        item.put("userComment",question.getOtherOptionText());
                    }
                }else if(question.getType()==3
                        || question.getType()==6){
                    ArrayList<String> selectedOptionList=new ArrayList<>();
                    for(String option:question.getAnswers()){
                        selectedOptionList.add(option);
                    }
                    item.put("selectedOptions",selectedOptionList);
                }else if(question.getType()==4){
                    ArrayList<String> selectedOptionList=new ArrayList<>();
                    if(question.getAnswers().size()>0){
                        if(!question.getAnswers().get(0).equals("-100")){
                            selectedOptionList.add(question.getAnswers().get(0));
                        }
                    }
                    item.put("selectedOptions",selectedOptionList);
                }else if(question.getType()==5){
                    String comment="";
                    if(question.getAnswers().size()>0){
                        if(question.getAnswers().get(0).length()>0){
                            comment=question.getAnswers().get(0);
                        }
                    }
                    item.put("userComment",comment);

                }

                questionList.add(item);

            }
        }

        return questionList;
    }
    private void sendAnswers(){
        // Checked before anything is built, so nothing is sent and no progress is shown while
        // offline; only a toast appears.
        if(!EEPApp.getInstance().isNetworkConnected()){
            AppHelper.showLongToast(EEPApp.getInstance().getCurrentActivity(),getString(R.string.internet_connection_error));
            return;
        }

        // The cast assumes the host is SurveyActivity. Its id fields supply the survey header and
        // are read again inside the callbacks.
        SurveyActivity activity=(SurveyActivity)getActivity();

        HashMap<String,String> survey=new HashMap<>();
        // Mutates the activity's field, so a user id of 0 is replaced by relatedUserId for this
        // and every later send.
        if(activity.userId == 0){
            activity.userId = activity.relatedUserId;
        }
        survey.put("surveyID",""+activity.surveyId);
        // Values that are not set are sent as "-1". Activity and unit ids must be positive, while
        // operation type and user id may be 0. For example, an activityId of 0 is sent as "-1",
        // but an operationType of 0 is sent as "0".
        survey.put("activityID",""+(activity.activityId > 0 ? activity.activityId : "-1"));
        survey.put("unitID",""+(activity.unitId>0?activity.unitId:"-1"));
        survey.put("operationType",""+(activity.operationType>=0?activity.operationType:"-1"));
        survey.put("UserID",""+(activity.userId>=0?activity.userId:"-1"));

        // The body has two keys: "survey" holds the string header map, and "questions" holds the
        // per-question maps, built from the grouped list for session surveys and from the flat
        // list otherwise.
        HashMap<String,Object> request=new HashMap<>();
        request.put("survey",survey);
        if(surveyBase.isHasSession()){
            request.put("questions",buildSessionAnswerList());
        }else{
            request.put("questions",buildAnswerList());
        }

        // Both callbacks dismiss this progress indicator first, so it is closed on every outcome.
        activity.showProgress(0);
        WebApi.postSurvey(getContext(), request, new ResponseCallback() {
            @Override
            public void onFailure(IOException e, String msg) {
                // On a network failure only the progress indicator is closed; no message is shown
                // and the button stays as it was.
                activity.dismissProgress();
            }

            @Override
            public void onResponse(String result) {
                activity.dismissProgress();
                // insertSuccess is true only when the JSON has a surveyAnswerResponse object whose
                // saved field is true. The dialog for that case is shown after the try block.
                boolean insertSuccess=false;
                try{
                    JSONObject resultData = new JSONObject(result);
                    if(resultData.has("surveyAnswerResponse")
                            && resultData.getJSONObject("surveyAnswerResponse").getBoolean("saved")){
                        insertSuccess=true;
                    }else if(result.contains("Survey has already filled or not updatable.")){
                        showFinishDialog();
                    }else{
                        AppHelper.showToastRes(activity,R.string.anket_sonlandirma_hatasi);
                    }
                }catch (Exception ex){
                    AppHelper.showToastRes(activity,R.string.anket_sonlandirma_hatasi);
                }
                if(insertSuccess){
                    showFinishDialog();
                }
            }
        });
    }

    private void showFinishDialog(){
        // The dialog cannot be dismissed by the back key or by touching outside it, so its exit
        // button is the way out, and that button also finishes the activity.
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        final SurveyActivity activity=(SurveyActivity)getActivity();
        builder.setView(getActivity().getLayoutInflater().inflate(R.layout.alertview_survey_finish_info,null));
        final AlertDialog dialog=builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The size is computed as fractions of the screen in pixels and applied over a copy of the
        // shown window's attributes.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(dialog.getWindow().getAttributes());
        Display display=getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        boolean hasLastInfo=surveyBase.getSurvey().getInfo().getLastArticle()!=null
                && surveyBase.getSurvey().getInfo().getLastArticle().length()!=0;

        // A dialog with a closing article gets more room. For example, on a 1080 by 1920 phone it
        // is 972 by 1536 with the article and 972 by 1248 without; tablets use 40 by 60 percent
        // and 35 by 55 percent.
        if(hasLastInfo){
            if(EEPApp.getInstance().isTablet()){
                params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.4);
                params.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.6);
            }else{
                params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
                params.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8);
            }
        }else{
            if(EEPApp.getInstance().isTablet()){
                params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.35);
                params.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.55);
            }else{
                params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
                params.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.65);
            }
        }
        dialog.getWindow().setAttributes(params);

        ((EncTextView)dialog.findViewById(R.id.tv_header_info_survey_finish)).setText(surveyBase.getSurvey().getInfo().getSurveyName() +" "+getString(R.string.anket_bitirme_talebi));
        EncTextView lastInfoHeaderTextView=(EncTextView)dialog.findViewById(R.id.tv_survey_last_info);
        TextView lastInfoTextView=(EncTextView)dialog.findViewById(R.id.tv_survey_last_info_value);
        // The article header and body are shown together or hidden together. The body is set as
        // HTML through AppHelper.setHtmlText.
        if(hasLastInfo){
            lastInfoHeaderTextView.setVisibility(View.VISIBLE);
            lastInfoTextView.setVisibility(View.VISIBLE);
            AppHelper.setHtmlText(getContext(),lastInfoTextView,surveyBase.getSurvey().getInfo().getLastArticle());
        }else{
            lastInfoHeaderTextView.setVisibility(View.GONE);
            lastInfoTextView.setVisibility(View.GONE);
        }

        ((EncButton)dialog.findViewById(R.id.btn_exit_surveyy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before finishing closes the dialog window while the activity is still
                // alive.
                dialog.dismiss();
                activity.finish();
            }
        });
    }

    private void showQuestions(){
        // Only plain views are removed from the container here. The fragments added below are new
        // instances, committed one transaction at a time, and appear in commit order.
        if(questionContainer.getChildCount()>0){
            questionContainer.removeAllViews();
        }

        // Session surveys always show every group on one page, whatever takingShape says.
        if(surveyBase.isHasSession()){

            // Header and rules come first because transactions committed on the same manager run
            // in the order they were committed.
            FragmentTransaction ft1 = getFragmentManager().beginTransaction();
            ft1.add(R.id.ll_content, HeaderFragment.newInstance(), "header");
            ft1.commit();

            FragmentTransaction ft2 = getFragmentManager().beginTransaction();
            ft2.add(R.id.ll_content, SurveyRulesFragment.newInstance(), "rules");
            ft2.commit();

            // Tracks the session and group of the last group-type-1 question, so that consecutive
            // questions in the same session and group share one SurveyGroupFragment.
            int activeSessionId=-1;
            int activeGroupCode=-1;

            for(int i=0;i<surveyBase.getQuestionsInGroup().size();i++){
                for(int j=0;j<surveyBase.getQuestionsInGroup().get(i).size();j++){
                    SurveyQuestion question=surveyBase.getQuestionsInGroup().get(i).get(j);
                    boolean hideQuestion=isHiddenByConnection(question);

                    // For group type 1, a new group fragment is added when either the session id
                    // or the group code changes. For example, questions in (session 0, group 5),
                    // (0, 5) and (1, 5) produce two group fragments.
                    if(question.getGroupType()==1){
                        if(activeSessionId!=question.getSessionID()
                                || activeGroupCode!=question.getGroupCode()){
                            activeSessionId=question.getSessionID();
                            activeGroupCode=question.getGroupCode();
                            FragmentTransaction ft5 = getFragmentManager().beginTransaction();
                            ft5.add(R.id.ll_content, SurveyGroupFragment.newInstance(activeSessionId,question.getSessionInfo(),question.getGroupName(),question), "SurveyAboutQuestionGroupFragment");
                            ft5.commit();
                        }

                    }else{
                        // Other group types get a name header only at the first question of each
                        // inner list, and only when that question belongs to a group. An empty
                        // group name falls back to R.string.anket_diger_sorular.
                        if(j==0 && question.getGroupCode()>-1){
                            FragmentTransaction ft4 = getFragmentManager().beginTransaction();
                            ft4.add(R.id.ll_content, SurveyGroupNameFragment.newInstance((question.getGroupName().length()>0?question.getGroupName():getContext().getResources().getString(R.string.anket_diger_sorular))), "groupName");
                            ft4.commit();
                        }
                        // The reset ensures that a group-type-1 question after a question of
                        // another group type always starts a new group fragment, even if its
                        // session and group match the earlier run.
                        activeSessionId=-1;
                        activeGroupCode=-1;
                    }

                    // Each question fragment gets the outer and inner index into the grouped list,
                    // plus the hidden state computed above. A type outside 0 to 6 gets no
                    // fragment.
                    if(question.getType()==0
                            || question.getType()==2
                            || question.getType()==1) {

                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.ll_content, SurveyQuestionFragment.newInstance(i,j,hideQuestion), "SurveyStandardQuestionFragment");
                        ft.commit();

                    }else if(question.getType()==3){

                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.ll_content, SurveyGridQuestionFragment.newInstance(i,j,hideQuestion), "SurveyGridQuestionFragment");
                        ft.commit();

                    }else if(question.getType()==6){

                        // Compares against the previous question in the same group
                        boolean showText;
                        // Grid text is shown before the first type-6 question of each group. Here
                        // the previous question is the one before it in the same inner list,
                        // whatever its type.
                        if(j==0){
                            showText=question.getGroupCode()>-1;
                        }else{
                            SurveyQuestion previousQuestion=surveyBase.getQuestionsInGroup().get(i).get(j-1);
                            showText=question.getGroupCode()>-1 && previousQuestion.getGroupCode()!=question.getGroupCode();
                        }

                        if(showText){
                            FragmentTransaction ft3 = getFragmentManager().beginTransaction();
                            ft3.add(R.id.ll_content, SurveyGridInfoFragment.newInstance(question.getGridMetinMetni()), "SurveyGridInfoFragment");
                            ft3.commit();
                        }

                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.ll_content, SurveyGridQuestionFragment.newInstance(i,j,hideQuestion), "SurveyGridQuestionFragment");
                        ft.commit();

                    }else if(question.getType()==4){
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.ll_content, SurveyListQuestionFragment.newInstance(i,j,hideQuestion), "SurveyListQuestionFragment");
                        ft.commit();
                    }else if(question.getType()==5){

                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.ll_content, SurveyCommentFragment.newInstance(i,j,hideQuestion), "SurveyCommentQuestionView");
                        ft.commit();
                    }
                }
            }

        }else {

            // Mode 0 uses the flat list and passes -1 as the group index, so question fragments
            // are addressed by flat position.
            if (takingShape == 0) {

                FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                ft1.add(R.id.ll_content, HeaderFragment.newInstance(), "header");
                ft1.commit();

                FragmentTransaction ft2 = getFragmentManager().beginTransaction();
                ft2.add(R.id.ll_content, SurveyRulesFragment.newInstance(), "rules");
                ft2.commit();

                for(int i=0;i<surveyBase.getQuestions().size();i++){
                    SurveyQuestion question=surveyBase.getQuestions().get(i);
                    // The empty SurveyQuestion is only a placeholder for i equal to 0. Every
                    // comparison with lastQuestion below happens only when i is not 0.
                    SurveyQuestion lastQuestion=new SurveyQuestion();
                    boolean hideQuestion=isHiddenByLink(question);

                    boolean showName=false;
                    if(i==0){
                        if(question.getGroupCode()>-1){
                            showName=true;
                        }
                    }else{
                        lastQuestion=surveyBase.getQuestions().get(i-1);
                        if(question.getGroupCode()>-1){
                            if(lastQuestion.getGroupCode()!=question.getGroupCode()){
                                showName=true;
                            }
                        }
                    }

                    // A header is placed before the first question and wherever the group code
                    // changes. For example, codes -1, -1, 4, 4, -1 give a fallback header at 0,
                    // the group 4 name at 2 (or the fallback if empty), and a fallback header at
                    // 4.
                    if(showName && question.getGroupCode()!=-1){
                        FragmentTransaction ft4 = getFragmentManager().beginTransaction();
                        ft4.add(R.id.ll_content, SurveyGroupNameFragment.newInstance((question.getGroupName().length()>0?question.getGroupName():getContext().getResources().getString(R.string.anket_diger_sorular))), "groupName");
                        // Unlike the other transactions here, header additions use
                        // commitAllowingStateLoss, which does not throw if the activity state has
                        // already been saved.
                        ft4.commitAllowingStateLoss();
                    }else if(i==0 && question.getGroupCode()==-1){
                        FragmentTransaction ft4 = getFragmentManager().beginTransaction();
                        ft4.add(R.id.ll_content, SurveyGroupNameFragment.newInstance(getContext().getResources().getString(R.string.anket_diger_sorular)), "groupName");
                        ft4.commitAllowingStateLoss();
                    }else if(i!=0 && question.getGroupCode()!=lastQuestion.getGroupCode()){
                        FragmentTransaction ft4 = getFragmentManager().beginTransaction();
                        ft4.add(R.id.ll_content, SurveyGroupNameFragment.newInstance(getContext().getResources().getString(R.string.anket_diger_sorular)), "groupName");
                        ft4.commitAllowingStateLoss();
                    }

                    if(question.getType()==0
                            || question.getType()==2
                            || question.getType()==1) {

                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.ll_content, SurveyQuestionFragment.newInstance(-1,i,hideQuestion), "SurveyStandardQuestionFragment");
                        ft.commit();

                    }else if(question.getType()==3){

                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.ll_content, SurveyGridQuestionFragment.newInstance(-1,i,hideQuestion), "SurveyGridQuestionFragment");
                        ft.commit();

                    }else if(question.getType()==6){

                        // In the flat list, a type-6 question gets a grid text block when it is
                        // first or when its grid text differs from the previous question's text,
                        // whatever type that previous question is.
                        boolean showText=(i==0 || !surveyBase.getQuestions().get(i-1).getGridMetinMetni().equals(question.getGridMetinMetni()));

                        if(showText){
                            FragmentTransaction ft3 = getFragmentManager().beginTransaction();
                            ft3.add(R.id.ll_content, SurveyGridInfoFragment.newInstance(question.getGridMetinMetni()), "SurveyGridInfoFragment");
                            ft3.commit();
                        }

                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.ll_content, SurveyGridQuestionFragment.newInstance(-1,i,hideQuestion), "SurveyGridQuestionFragment");
                        ft.commit();

                    }else if(question.getType()==4){
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.ll_content, SurveyListQuestionFragment.newInstance(-1,i,hideQuestion), "SurveyListQuestionFragment");
                        ft.commit();
                    }else if(question.getType()==5){

                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.ll_content, SurveyCommentFragment.newInstance(-1,i,hideQuestion), "SurveyCommentQuestionView");
                        ft.commit();
                    }


                }
            } else if(takingShape == 1){
                // Paged modes start at the first page. The navigation label is set separately by
                // updateNavigationButtons in onCreateView.
                showGroup(0);
            }else if(takingShape == 2){
                showQuestion(0);
            }
        }

        // Recomputes the send state after every rebuild, because a hide check above may have
        // cleared answers.
        updateSendButton();
    }

    private void updateNavigationButtons(){
        // Buttons are only recoloured, never disabled; the click handlers check the bounds
        // themselves. With a single group or question, both buttons are gray.
        if(takingShape==1){
            if(groupIndex==0){
                previousButton.setBackgroundResource(R.drawable.cornered_gray_button);
                if(surveyBase.getQuestionsInGroup().size()>1){
                    nextButton.setBackgroundResource(R.drawable.cornered_green_button);
                }else{
                    nextButton.setBackgroundResource(R.drawable.cornered_gray_button);
                }
            }else if(groupIndex>=surveyBase.getQuestionsInGroup().size()-1){
                previousButton.setBackgroundResource(R.drawable.cornered_green_button);
                nextButton.setBackgroundResource(R.drawable.cornered_gray_button);
            }else{
                previousButton.setBackgroundResource(R.drawable.cornered_green_button);
                nextButton.setBackgroundResource(R.drawable.cornered_green_button);
            }
            // Builds text such as the R.string.soru_grubu text, two spaces, then "2/3" for
            // groupIndex 1 of three groups. Only the leading label part is made bold and 80
            // percent size.
            String text=getString(R.string.soru_grubu)+"  "+(groupIndex+1)+"/"+surveyBase.getQuestionsInGroup().size();
            final SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.soru_grubu).length(), 0);
            spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, getString(R.string.soru_grubu).length(), 0);
            currentQuestionText.setText(spannableString);
        }else if(takingShape==2){
            // The same layout as for groups, counted over the flat question list. For example,
            // questionIndex 0 of five questions shows "1/5" with a gray previous button and a
            // green next button.
            if(questionIndex==0){
                previousButton.setBackgroundResource(R.drawable.cornered_gray_button);
                if(surveyBase.getQuestions().size()>1){
                    nextButton.setBackgroundResource(R.drawable.cornered_green_button);
                }else{
                    nextButton.setBackgroundResource(R.drawable.cornered_gray_button);
                }
            }else if(questionIndex>=surveyBase.getQuestions().size()-1){
                previousButton.setBackgroundResource(R.drawable.cornered_green_button);
                nextButton.setBackgroundResource(R.drawable.cornered_gray_button);
            }else{
                previousButton.setBackgroundResource(R.drawable.cornered_green_button);
                nextButton.setBackgroundResource(R.drawable.cornered_green_button);
            }
            String text=getString(R.string.soru)+"  "+(questionIndex+1)+"/"+surveyBase.getQuestions().size();
            final SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, getString(R.string.soru).length(), 0);
            spannableString.setSpan(new RelativeSizeSpan(0.8f), 0, getString(R.string.soru).length(), 0);
            currentQuestionText.setText(spannableString);
        }

    }

    private void showQuestion(int index){
        // questionIndex must already be a valid position in the flat list; the callers check the
        // bounds before calling.
        questionIndex=index;
        if(questionContainer.getChildCount()>0){
            questionContainer.removeAllViews();
        }
        // Each page is built from scratch: header, rules, group title, then the single question.
        FragmentTransaction ft1 = getFragmentManager().beginTransaction();
        ft1.add(R.id.ll_content, HeaderFragment.newInstance(), "header");
        ft1.commit();

        FragmentTransaction ft2 = getFragmentManager().beginTransaction();
        ft2.add(R.id.ll_content, SurveyRulesFragment.newInstance(), "rules");
        ft2.commit();

        // The page body is only added in mode 2, so a call in another mode leaves just the header
        // and rules.
        if(takingShape==2){
            SurveyQuestion question=surveyBase.getQuestions().get(questionIndex);
            boolean hideQuestion=isHiddenByLink(question);
            // A question with an empty group name gets the R.string.anket_diger_sorular text as
            // its title.
            String groupName=(question.getGroupName().length()>0?question.getGroupName():getContext().getResources().getString(R.string.anket_diger_sorular));

            FragmentTransaction ft5 = getFragmentManager().beginTransaction();
            ft5.add(R.id.ll_content, SurveyGroupTitleFragment.newInstance(groupName), "rules");
            ft5.commit();

            if(question.getType()==0
                    || question.getType()==2
                    || question.getType()==1) {

                FragmentTransaction ft6 = getFragmentManager().beginTransaction();
                ft6.add(R.id.ll_content, SurveyQuestionFragment.newInstance(-1,questionIndex,hideQuestion), "SurveyStandardQuestionFragment");
                ft6.commit();

            }else if(question.getType()==3){

                FragmentTransaction ft6 = getFragmentManager().beginTransaction();
                ft6.add(R.id.ll_content, SurveyGridQuestionFragment.newInstance(-1,questionIndex,hideQuestion), "SurveyGridQuestionFragment");
                ft6.commit();

            }else if(question.getType()==6){

                // On a one-question page, a grid question always shows its grid text, since there
                // is no neighbour to share it with.
                FragmentTransaction ft7 = getFragmentManager().beginTransaction();
                ft7.add(R.id.ll_content, SurveyGridInfoFragment.newInstance(question.getGridMetinMetni()), "SurveyGridInfoFragment");
                ft7.commit();

                FragmentTransaction ft6 = getFragmentManager().beginTransaction();
                ft6.add(R.id.ll_content, SurveyGridQuestionFragment.newInstance(-1,questionIndex,hideQuestion), "SurveyGridQuestionFragment");
                ft6.commit();

            }else if(question.getType()==4){
                FragmentTransaction ft7 = getFragmentManager().beginTransaction();
                ft7.add(R.id.ll_content, SurveyListQuestionFragment.newInstance(-1,questionIndex,hideQuestion), "SurveyListQuestionFragment");
                ft7.commit();
            }else if(question.getType()==5){

                FragmentTransaction ft7 = getFragmentManager().beginTransaction();
                ft7.add(R.id.ll_content, SurveyCommentFragment.newInstance(-1,questionIndex,hideQuestion), "SurveyCommentQuestionView");
                ft7.commit();
            }



        }
    }

    private void showGroup(int index){
        // No bounds check here. Callers keep index between 0 and the number of groups minus 1,
        // otherwise get(groupIndex) below throws.
        groupIndex=index;
        if(questionContainer.getChildCount()>0){
            questionContainer.removeAllViews();
        }
        FragmentTransaction ft1 = getFragmentManager().beginTransaction();
        ft1.add(R.id.ll_content, HeaderFragment.newInstance(), "header");
        ft1.commit();

        FragmentTransaction ft2 = getFragmentManager().beginTransaction();
        ft2.add(R.id.ll_content, SurveyRulesFragment.newInstance(), "rules");
        ft2.commit();

        // The group fragment receives only the group index; the questions after it receive the
        // group index and their position in that group.
        FragmentTransaction ft3 = getFragmentManager().beginTransaction();
        ft3.add(R.id.ll_content, SurveyQuestionGroupFragment.newInstance(groupIndex), "SurveyQuestionGroupFragment");
        ft3.commit();

        for(int i=0;i<surveyBase.getQuestionsInGroup().get(groupIndex).size();i++){
            SurveyQuestion question=surveyBase.getQuestionsInGroup().get(groupIndex).get(i);
            boolean hideQuestion=isHiddenByLink(question);

            if (question.getType() == 0
                    || question.getType() == 2
                    || question.getType() == 1) {

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(R.id.ll_content, SurveyQuestionFragment.newInstance(groupIndex,i,hideQuestion), "SurveyStandardQuestionFragment");
                ft.commit();

            } else if (question.getType() == 3) {

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(R.id.ll_content, SurveyGridQuestionFragment.newInstance(groupIndex,i,hideQuestion), "SurveyGridQuestionFragment");
                ft.commit();

            } else if (question.getType() == 6) {

                // Grid text repeats only when it differs from the previous question in the same
                // group. A group's first type-6 question at index 0 always gets it.
                boolean showText = (i == 0 || !surveyBase.getQuestionsInGroup().get(groupIndex).get(i - 1).getGridMetinMetni().equals(question.getGridMetinMetni()));
                if (showText) {
                    FragmentTransaction ft4 = getFragmentManager().beginTransaction();
                    ft4.add(R.id.ll_content, SurveyGridInfoFragment.newInstance(question.getGridMetinMetni()), "SurveyGridInfoFragment");
                    ft4.commit();
                }

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(R.id.ll_content, SurveyGridQuestionFragment.newInstance(groupIndex,i,hideQuestion), "SurveyGridQuestionFragment");
                ft.commit();

            } else if (question.getType() == 4) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(R.id.ll_content, SurveyListQuestionFragment.newInstance(groupIndex,i,hideQuestion), "SurveyListQuestionFragment");
                ft.commit();
            } else if (question.getType() == 5) {

                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(R.id.ll_content, SurveyCommentFragment.newInstance(groupIndex,i,hideQuestion), "SurveyCommentQuestionView");
                ft.commit();
            }
        }
    }

    private void updateSendButton(){
        // Starts as sendable and turns false on the first compulsory question without a usable
        // answer. Optional questions never block sending, and neither does hidden state.
        boolean canSend=true;
        // Session surveys are checked over the grouped list, others over the flat list, matching
        // the list that sendAnswers sends.
        if(surveyBase.isHasSession()){
            for(int i=0;i<surveyBase.getQuestionsInGroup().size();i++){
                for(int j=0;j<surveyBase.getQuestionsInGroup().get(i).size();j++){
                    SurveyQuestion question=surveyBase.getQuestionsInGroup().get(i).get(j);
                    if(question.getType()==5){
                        // A comment counts as answered only if its first entry is a non-empty
                        // string.
                        if(question.isCompulsory() && (question.getAnswers().size()==0 || question.getAnswers().get(0).length()==0)){
                            canSend=false;
                        }
                    }else if(question.getType()==4){
                        // A list answer of "-100" counts as no answer, matching buildAnswerList,
                        // which leaves it out of the request.
                        if(question.isCompulsory() && (question.getAnswers().size()==0 || question.getAnswers().get(0).equals("-100"))){
                            canSend=false;
                        }
                    }else{
                        // Every other type, including option and grid questions, needs at least
                        // one stored answer.
                        if(question.isCompulsory() && question.getAnswers().size()==0){
                            canSend=false;
                        }
                    }
                }
            }
        }else{
            for(SurveyQuestion question:surveyBase.getQuestions()){

                if(question.getType()==5){
                    if(question.isCompulsory() && (question.getAnswers().size()==0 || question.getAnswers().get(0).length()==0)){
                        canSend=false;
                    }
                }else if(question.getType()==4){
                    if(question.isCompulsory() && (question.getAnswers().size()==0 || question.getAnswers().get(0).equals("-100"))){
                        canSend=false;
                    }
                }else{
                    if(question.isCompulsory() && question.getAnswers().size()==0){
                        canSend=false;
                    }
                }
            }
        }
        // The state is shown by both the enabled flag and the background, green when sendable and
        // gray otherwise.
        if(canSend){
            sendButton.setEnabled(true);
            sendButton.setBackgroundResource(R.drawable.cornered_button_exam_finish_green);
        }else{
            sendButton.setEnabled(false);
            sendButton.setBackgroundResource(R.drawable.cornered_gray_button);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only recomputes the send button. Unlike refreshView, it never rebuilds hidden or shown
     * questions.
     */
    public void onAnswerChanged(){
        updateSendButton();
    }

    public void goNextGroup(){
        // Does nothing outside mode 1. At the last group the index stays as it is, but the
        // navigation label and colours are still refreshed.
        if(takingShape==1){
            if(groupIndex<surveyBase.getQuestionsInGroup().size()-1){
                groupIndex++;
                showGroup(groupIndex);
            }
            updateNavigationButtons();
        }
    }

    public void goPreviousGroup(){
        // Mirrors goNextGroup, stopping at group 0.
        if(takingShape==1){
            if(groupIndex>0){
                groupIndex--;
                showGroup(groupIndex);
            }
            updateNavigationButtons();
        }
    }

    /**
     * Set to true by the hide checks whenever they hide a question and clear its answers, and read
     * and cleared by refreshView.
     */
    private boolean needsRefresh=false;

    public void refreshView(){
        updateSendButton();
        // The flag is cleared before the rebuild, which sets it again while a question stays hidden
        if(needsRefresh){
            needsRefresh=false;
            // Session surveys and mode 0 rebuild the whole page, and mode 1 rebuilds the current
            // group. In mode 2 the flag is cleared without any rebuild.
            if(surveyBase.isHasSession()){
                showQuestions();
            }else{
                if(takingShape==0){
                    showQuestions();
                }else if(takingShape==1){
                    showGroup(groupIndex);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }



    /**
     * Used for session surveys. It returns true when an optional question's linked option is not
     * chosen, and in that case it clears the question's answers and sets needsRefresh.
     */
    private boolean isHiddenByConnection(SurveyQuestion question){
        boolean hide=false;
        boolean exists=false;
        int connectedQuestionCode=-1;
        int connectedOptionCode=-1;
        // If several link entries name this question, the last one wins. exists becomes true as
        // soon as any entry matches.
        for(SurveyConnectedQuestion connectedQuestion:surveyBase.getConnectedQuestions()){
            if(connectedQuestion.getQuestionCode()==question.getId()){
                connectedQuestionCode=connectedQuestion.getConnectedQuestionCode();
                connectedOptionCode=connectedQuestion.getConnectedOptionCode();
                exists=true;
            }
        }

        // The controlling question must have the linked id and the same session id, so a repeated
        // group is judged per session. Any answer equal to the option code makes the question
        // visible.
        if(connectedQuestionCode>-1 && connectedQuestionCode>-1){
            for(int i=0;i<surveyBase.getQuestionsInGroup().size();i++){
                for(int j=0;j<surveyBase.getQuestionsInGroup().get(i).size();j++){
                    SurveyQuestion relatedQuestion=surveyBase.getQuestionsInGroup().get(i).get(j);
                    // For example, a link from question 12 to question 7, option 3, shows question
                    // 12 only while question 7 in the same session has "3" among its answers.
                    if(relatedQuestion.getId()==connectedQuestionCode && relatedQuestion.getSessionID()==question.getSessionID()){
                        for(String answer:relatedQuestion.getAnswers()){
                            if(answer.equals(""+connectedOptionCode)){
                                exists=false;
                            }
                        }
                    }
                }
            }
        }

        // Compulsory questions are never hidden, even when their linked option is not chosen.
        if(!question.isCompulsory()){
            hide=exists;
        }

        // Clearing the answers removes them from the request and from the send check. needsRefresh
        // is only ever set to true here, never back to false.
        if(hide){
            question.getAnswers().clear();
            needsRefresh=hide;
        }

        return hide;
    }

    /**
     * The flat-list version of isHiddenByConnection for surveys without sessions. It matches the
     * controlling question by id alone, with no session check.
     */
    private boolean isHiddenByLink(SurveyQuestion question){
        boolean hide=false;
        boolean exists=false;
        int connectedQuestionCode=-1;
        int connectedOptionCode=-1;
        for(SurveyConnectedQuestion connectedQuestion:surveyBase.getConnectedQuestions()){
            if(connectedQuestion.getQuestionCode()==question.getId()){
                connectedQuestionCode=connectedQuestion.getConnectedQuestionCode();
                connectedOptionCode=connectedQuestion.getConnectedOptionCode();
                exists=true;
            }
        }

        if(connectedQuestionCode>-1 && connectedQuestionCode>-1){
            // Scans every question with the linked id. An answer equal to the linked option code
            // in any of them clears exists.
            for(SurveyQuestion relatedQuestion:surveyBase.getQuestions()){
                if(relatedQuestion.getId()==connectedQuestionCode){
                    for(String answer:relatedQuestion.getAnswers()){
                        if(answer.equals(""+connectedOptionCode)){
                            exists=false;
                        }
                    }
                }
            }
        }

        if(!question.isCompulsory()){
            hide=exists;
        }

        if(hide){
            question.getAnswers().clear();
            needsRefresh=hide;
        }

        return hide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Everything below runs only on the first call. Later calls return the cached view without
        // rebinding the survey or rebuilding questions.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_survey, container, false);


            SurveyActivity activity=(SurveyActivity)getActivity();
            // The survey model must already be loaded in the activity at this point, since every
            // later step reads it.
            surveyBase=activity.getSurveyBase();

            // The layout mode is fixed from the survey info when the view is built; session
            // surveys always use mode 0.
            takingShape=surveyBase.isHasSession()?0:surveyBase.getSurvey().getInfo().getTakingShape();

            // Fragment transactions add into R.id.ll_content directly; this reference is only used
            // to remove old views.
            questionContainer=(LinearLayout)rootView.findViewById(R.id.ll_content);

            navigationLayout=(RelativeLayout)rootView.findViewById(R.id.rl_navigation);
            currentQuestionText=(EncTextView)rootView.findViewById(R.id.tv_current_question);
            // In mode 0 the buttons are never looked up and stay null. updateNavigationButtons
            // only touches them in modes 1 and 2.
            if(takingShape==0){
                navigationLayout.setVisibility(View.GONE);
            }else{
                navigationLayout.setVisibility(View.VISIBLE);
                previousButton=(EncButton)rootView.findViewById(R.id.btn_previous);
                nextButton=(EncButton)rootView.findViewById(R.id.btn_next);
                updateNavigationButtons();

                previousButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Moves back one group or one question, depending on the mode, and only
                        // while not already on the first page.
                        if(takingShape==1){
                            if(groupIndex>0){
                                groupIndex--;
                                showGroup(groupIndex);
                            }
                        }else if(takingShape==2){
                            if(questionIndex>0){
                                questionIndex--;
                                showQuestion(questionIndex);
                            }
                        }

                        updateNavigationButtons();
                    }
                });

                nextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Moves forward only while a later group or question exists. The label and
                        // colours are refreshed on every click, even when the page does not
                        // change.
                        if(takingShape==1){
                            if(groupIndex<surveyBase.getQuestionsInGroup().size()-1){
                                groupIndex++;
                                showGroup(groupIndex);
                            }
                        }else if(takingShape==2){
                            if(questionIndex<surveyBase.getQuestions().size()-1){
                                questionIndex++;
                                showQuestion(questionIndex);
                            }
                        }

                        updateNavigationButtons();
                    }
                });
            }

            ((EncTextView)rootView.findViewById(R.id.tv_survey_name)).setText(surveyBase.getSurvey().getInfo().getSurveyName());
            Button exitButton=(EncButton)rootView.findViewById(R.id.btn_exit_survey);
            // A compulsory survey hides the exit button, so the only way to leave it in this
            // fragment is to send the answers.
            if(surveyBase.getSurvey().getInfo().isCompulsory()){
                exitButton.setVisibility(View.GONE);
            }else{
                exitButton.setVisibility(View.VISIBLE);
                exitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // leaveDetailAfterSurvey is set before the activity finishes when the user
                        // leaves without sending.
                        EEPApp.getInstance().leaveDetailAfterSurvey=true;
                        getActivity().finish();
                    }
                });
            }

            // The button starts in whatever state the layout gives it and is set by
            // updateSendButton right after.
            sendButton=(EncButton)rootView.findViewById(R.id.btn_send_answers);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendAnswers();
                }
            });

            // Runs before the questions are built so the button state is set at once.
            // showQuestions runs it again after the hide checks may have cleared answers.
            updateSendButton();
            showQuestions();
        }
        return rootView;
    }





}
