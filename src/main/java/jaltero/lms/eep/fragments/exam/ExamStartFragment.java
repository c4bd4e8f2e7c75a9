/*
 * Shows the page an exam opens on before its questions appear, and hands control to the exam
 * activity when the user starts or resumes the exam. onCreateView inflates the layout once and
 * caches every view it later writes to, setExam stores the exam model, and bindExamData fills the
 * views from that model, loads the instruction HTML into a WebView and wires the buttons.
 * bindExamData reads the cached views and the exam without null checks, so onCreateView and
 * setExam must both have run before it. An exam counts as started when its remaining time differs
 * from its start time, and that switches the page between a start state and a continue state that
 * shows progress.
 */
package jaltero.lms.eep.fragments.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.ExamActivity;
import jaltero.lms.eep.datamodels.exam.Exam;
import jaltero.lms.eep.datamodels.exam.Question;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

public class ExamStartFragment extends BaseFragment {

    /**
     * Cached inflated layout. onCreateView inflates only while this is null, so later calls reuse
     * the same view hierarchy and the same looked-up children.
     */
    private View rootView;

    /**
     * Exam shown by this page, assigned through setExam and read directly by bindExamData.
     */
    public Exam exam;

    private EncTextView nameText;
    private EncTextView durationText;
    private EncTextView questionCountText;
    private EncTextView timeValueText;
    private EncTextView dateValueText;
    private EncTextView dateValueMinText;
    private EncTextView statusValueText;
    private EncTextView remainingTimeValueText;
    private EncTextView remainingQuestionValueText;
    private EncTextView descriptionText;

    private EncButton startButton;
    private EncButton continueButton;
    private EncButton exitButton;

    private EncImageView statusImage;
    private LinearLayout remainingQuestionsLayout;
    private LinearLayout remainingTimeLayout;

    private EncTextView nonRevertibleText;

    private WebView webView;

    private LinearLayout remainingsLayout;
    private View separatorView;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and view lookups happen once. Later calls skip this block and return the
        // cached root, so the fields set here stay bound to the first hierarchy.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_exam_start, container, false);

            remainingQuestionsLayout = rootView.findViewById(R.id.ll_exam_start_screen_remaining_questions);
            remainingTimeLayout = rootView.findViewById(R.id.ll_exam_start_screen_remaining_time);

            // These two views are looked up only on tablets, so they stay null on phones;
            // bindExamData touches them only under the same tablet check.
            if (EEPApp.getInstance().isTablet()) {
                remainingsLayout = rootView.findViewById(R.id.ll_exam_remainings);
                separatorView = rootView.findViewById(R.id.vSeperatorExamStart11);
            }

            nameText = rootView.findViewById(R.id.tv_exam_name_start_screen);
            durationText = rootView.findViewById(R.id.tv_start_exam_duration_time);

            EncTextView aboutText = rootView.findViewById(R.id.tv_exam_start_about_exam);

            EncTextView questionCountInformationText = rootView.findViewById(R.id.tv_question_count_started);
            questionCountText = rootView.findViewById(R.id.tv_question_count_value_started);

            EncTextView timeText = rootView.findViewById(R.id.tv_exam_time_started);
            timeValueText = rootView.findViewById(R.id.tv_exam_time_started_value);
            EncTextView minText = rootView.findViewById(R.id.tv_exam_time_started_min);

            EncTextView dateText = rootView.findViewById(R.id.tv_exam_start_date);
            dateValueText = rootView.findViewById(R.id.tv_exam_start_date_value);
            dateValueMinText = rootView.findViewById(R.id.tv_exam_start_date_value_min);

            EncTextView statusText = rootView.findViewById(R.id.tv_exam_start_status);
            statusValueText = rootView.findViewById(R.id.tv_exam_start_status_value);

            EncTextView remainingTimeText = rootView.findViewById(R.id.tv_exam_start_remaining_time);
            remainingTimeValueText = rootView.findViewById(R.id.tv_exam_start_remaining_time_value);
            EncTextView remainingTimeValueMinText = rootView.findViewById(R.id.tv_exam_start_remaining_time_value_min);

            EncTextView remainingQuestionText = rootView.findViewById(R.id.tv_remaining_question_started);
            remainingQuestionValueText = rootView.findViewById(R.id.tv_remaining_question_started_value);

            EncTextView explanationText = rootView.findViewById(R.id.tv_exam_start_description_text);
            descriptionText = rootView.findViewById(R.id.tv_exam_start_description);

            nonRevertibleText = rootView.findViewById(R.id.tv_exam_geri_donulemez);

            exitButton = rootView.findViewById(R.id.btn_exit_exam_start_screen);
            continueButton = rootView.findViewById(R.id.btn_continue_exam_start_screen);
            startButton = rootView.findViewById(R.id.btn_start_exam_start_screen);

            statusImage = rootView.findViewById(R.id.img_exam_start_status);

            webView = rootView.findViewById(R.id.webview_exam_start);

        }

        return rootView;
    }

    public void setExam(Exam inExam) {
        exam = inExam;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getArguments();
    }

    /**
     * Start and continue both call startExam on the current activity, which must be an
     * ExamActivity or the cast fails. Exit uses the activity's back handling. bindExamData calls
     * this method, so the listeners are set again on every bind.
     */
    public void setClickListeners() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ExamActivity) EEPApp.getInstance().getCurrentActivity()).startExam();

            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ExamActivity) EEPApp.getInstance().getCurrentActivity()).startExam();
            }
        });
    }


    public void bindExamData() {

        // When the remaining time equals the start time, no time has been used and the exam is
        // treated as not started; any other value selects the continue layout.
        boolean isStarted = exam.getRemainingTime() != exam.getStartTime();

        // The warning is shown only when the exam does not let the user go back to earlier
        // questions.
        if (!exam.canUserGoBack()) {
            nonRevertibleText.setVisibility(View.VISIBLE);
        } else {
            nonRevertibleText.setVisibility(View.GONE);
        }


        nameText.setText(AppHelper.fromHtml(exam.getExamName()));
        // Remaining time is treated as seconds and split into hours, minutes and seconds: 3725
        // gives 1, 2 and 5, shown as 01:02:05. Hours are not wrapped, so 90000 shows as 25:00:00.
        int seconds = exam.getRemainingTime() % 60;
        int minutes = (exam.getRemainingTime() / (60)) % 60;
        int hours = (exam.getRemainingTime() / (3600));

        // The date string must hold three dash-separated parts, the last being a day, a space and
        // a time. For "a-b-c d" the date label reads "a b. c" and the time label reads "d". With
        // fewer parts or no space, the array indexing throws.
        String[] examDate = exam.getExamDate().split("-");
        String[] examDateTime = examDate[2].split(" ");

        dateValueText.setText(examDate[0] + " " + examDate[1] + ". " + examDateTime[0]);
        dateValueMinText.setText(examDateTime[1]);

        durationText.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
        descriptionText.setText(AppHelper.fromHtml(exam.getExplanation()));
        questionCountText.setText(String.format("%02d", exam.getQuestionCount()));
        // Start time is treated as seconds and shown as whole minutes, so 5400 becomes 90 and any
        // remainder under a minute is dropped.
        timeValueText.setText(String.valueOf(exam.getStartTime() / 60));

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");

        // Styles the h1 that wraps the instruction, giving the whole text a 14px grey Lato look
        // inside the WebView.
        String css = "h1{" +
                "font-style: normal; " +
                "font-variant: normal; " +
                "font-weight: normal; " +
                "font-stretch: normal; " +
                "font-size: 14px; " +
                "line-height: normal; " +
                "font-family: Lato-Regular; " +
                "color: #B5BEC5;" +
                "}";

        String html = "<html><head>";
        html += "<style>" + css + "</style>";
        html += "</head><body>";
        html += "<h1>";
        // The instruction is first converted from HTML to plain text, and then any literal
        // "rgb(0,0,0)" left in it is replaced with a lighter grey.
        html += AppHelper.fromHtml(exam.getExamInstruction()).toString().replace("rgb(0,0,0)", "rgb(156,162,178)");
        html += "</h1></body></html>";

        // The regex matches the four-character text sequence backslash r backslash n as it appears
        // in escaped data; it does not match real carriage returns or line feeds.
        html = html.replaceAll("\\\\r\\\\n", "");

        // A null base URL and an explicit utf-8 encoding render the page from the in-memory string
        // with non-ASCII characters intact.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        setClickListeners();

        // A started exam shows its remaining time and unanswered count and replaces the start
        // button with continue. An unstarted exam hides that block and shows start.
        if (isStarted) {
            remainingQuestionsLayout.setVisibility(View.VISIBLE);
            remainingTimeLayout.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            continueButton.setVisibility(View.VISIBLE);

            int seconds2 = exam.getRemainingTime() % 60;
            int minutes2 = (exam.getRemainingTime() / (60)) % 60;
            int hours2 = (exam.getRemainingTime() / (3600));

            remainingTimeValueText.setText(String.format("%02d:%02d:%02d", hours2, minutes2, seconds2));
            // Formatted with at least two digits, so 3 unanswered questions shows as 03.
            remainingQuestionValueText.setText(String.format("%02d", getRemainingQuestionCount(exam)));

            statusValueText.setText(getString(R.string.sinav_durum_devam_ediyor));
            statusImage.setBackgroundResource(R.drawable.ic_yari_dolu);

            if (EEPApp.getInstance().isTablet()){
                remainingsLayout.setVisibility(View.VISIBLE);
                separatorView.setVisibility(View.VISIBLE);
            }

        } else {
            remainingQuestionsLayout.setVisibility(View.GONE);
            remainingTimeLayout.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.GONE);

            statusValueText.setText(getString(R.string.sinav_durum_baslamadi));
            statusImage.setBackgroundResource(R.drawable.ic_bos);

            if (EEPApp.getInstance().isTablet()){
                remainingsLayout.setVisibility(View.GONE);
                separatorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts the questions the user has answered and subtracts that number from the exam's
     * declared question count, not from the size of the question list. A type 3 question counts
     * only if it has at least one gap string and none of them is empty. A type 2 question counts
     * only if it has at least one matching entry and every second index differs from -1. Any other
     * type counts if its answer list is non-empty. With 10 questions of which 7 pass, the result
     * is 3.
     */
    public int getRemainingQuestionCount(Exam inExam) {
        boolean hasAnswer;
        int answeredQuestionCount = 0;

        for (Question question : inExam.getQuestions()) {

            hasAnswer = false;
            if (question.getQuestionType() == 3) { //boşluk doldurma
                // An empty gap list leaves hasAnswer false, so the question stays unanswered.
                if (question.getGapStrings().size() > 0) {

                    for (String gapString : question.getGapStrings()) {
                        if (!gapString.equals("")) {
                            hasAnswer = true;
                        } else {
                            hasAnswer = false;
                            break;
                        }
                    }
                }

            } else if (question.getQuestionType() == 2) { //eşleşme
                if (question.getAnswersMatching().size() > 0) {

                   for(int j =0; j<question.getAnswersMatching().size(); j++){

                       // A second index of -1 marks an unmatched pair, and one such pair makes the
                       // whole question unanswered.
                       if(question.getAnswersMatching().get(j).getSecondIndex() == -1){
                           hasAnswer = false;
                           break;
                       }else{
                           hasAnswer = true;
                       }
                   }
                }

            } else {

                if (question.getAnswers().size() > 0) {
                    hasAnswer = true;
                } else {
                    hasAnswer = false;
                }
            }


            if (hasAnswer) {
                answeredQuestionCount++;
            }
        }
        return inExam.getQuestionCount() - answeredQuestionCount;
    }

}
