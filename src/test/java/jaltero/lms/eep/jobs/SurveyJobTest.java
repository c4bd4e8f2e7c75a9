package jaltero.lms.eep.jobs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import jaltero.lms.eep.AppDriver;
import jaltero.lms.eep.R;
import jaltero.lms.eep.StubHost;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Issue 17: surveys, from the launcher, against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class SurveyJobTest {

    @Before
    public void fresh() throws Exception {
        StubHost.startServer().reset();
    }

    @After
    public void newDatabase() {
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
    }

    @Test
    public void answerSurveyFromNotAnsweredList() throws Exception {
        Activity main = ExamJobTest.login();
        GridView list = surveys(main);
        assertEquals(4, list.getAdapter().getCount());
        Activity survey = open(main, list, 0);
        String startPage = text(survey);
        assertTrue(startPage, startPage.contains("Yangın Güvenliği Değerlendirme Anketi") && startPage.contains("İş Güvenliği Eğitimi")
                && startPage.contains("Yangın Güvenliği") && startPage.contains("1,3") && startPage.contains("Anket 2 dakika sürer."));
        AppDriver.tap(survey, R.id.btn_start_survey);
        View send = survey.findViewById(R.id.btn_send_answers);
        List<View> choices = all(survey.getWindow().getDecorView(), R.id.rv_choice);
        tapRow((RecyclerView) choices.get(0), 1, R.id.ll_survey_choice_standart);
        tapRow((RecyclerView) choices.get(1), 0, R.id.ll_survey_choice_multi_choice);
        tapRow((RecyclerView) choices.get(1), 2, R.id.ll_survey_choice_multi_choice);
        // question 3 is compulsory too: sending waits for it
        assertFalse(send.isEnabled());
        tapRow((RecyclerView) choices.get(2), 0, R.id.ll_survey_choice_standart);
        assertTrue(send.isEnabled());
        // the list question picks from a dialog
        find(survey.getWindow().getDecorView(), "Seçiniz").performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        ListView items = options.findViewById(R.id.lv_options);
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        options.findViewById(R.id.btn_finish).performClick();
        List<View> grids = all(survey.getWindow().getDecorView(), R.id.rv_options);
        tapRow((RecyclerView) grids.get(0), 4, R.id.rl_option);
        tapRow((RecyclerView) grids.get(1), 3, R.id.rl_option);
        AppDriver.type(survey, R.id.et_survey_comment, "Tatbikat süresi artırılabilir.");
        List<String> log = StubHost.startServer().log;
        int calls = log.size();
        send.performClick();
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != options);
        String sent = log.get(calls);
        assertTrue(sent, sent.startsWith("POST /c/DEMO/api/Survey {") && sent.contains("\"selectedOptions\":[\"201\",\"203\"]")
                && sent.contains("\"selectedOptions\":[\"401\"]") && sent.contains("\"selectedOptions\":[\"505\"]")
                && sent.contains("\"userComment\":\"Tatbikat süresi artırılabilir.\""));
        // the closing page, then the list without this survey
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.btn_exit_surveyy).performClick();
        assertTrue(survey.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        AppDriver.idle();
        int polls = log.size();
        GridView again = surveys(main);
        AppDriver.waitFor(() -> log.size() > polls);
        AppDriver.waitFor(() -> again.getAdapter().getCount() == 3);
        // it can be answered again: the second page lists it and opens it
        GridView answerAgain = (GridView) all(main.getWindow().getDecorView(), R.id.gv_surveys).get(1);
        AppDriver.waitFor(() -> answerAgain.getAdapter() != null && answerAgain.getAdapter().getCount() == 1);
        Activity reopened = open(main, answerAgain, 0);
        assertTrue(text(reopened).contains("Yangın Güvenliği Değerlendirme Anketi"));
    }

    @Test
    public void explore() throws Exception {
        Activity main = ExamJobTest.login();
        GridView list = surveys(main);
        for (int k = 0; k < 4; k++) System.out.println("DBG row " + k + " " + AppDriver.screenText(list.getAdapter().getView(k, null, list)).replace("\n", "|"));
        Activity survey = open(main, list, 1);
        AppDriver.tap(survey, R.id.btn_start_survey);
        AppDriver.idle();
        dump(survey.getWindow().getDecorView(), "");
        all(survey.getWindow().getDecorView(), R.id.sessionInfoButton).get(0).performClick();
        AppDriver.idle();
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) survey).getSupportFragmentManager().getFragments()) System.out.println("DBG frag " + f);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DBG dialog " + d);
        if (d != null) dump(d.getWindow().getDecorView(), "");
    }

    /** The surveys tab (Anketler): its first page, the surveys not yet answered. */
    static GridView surveys(Activity main) throws Exception {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        AppDriver.waitFor(() -> main.findViewById(R.id.gv_surveys) != null
                && ((GridView) main.findViewById(R.id.gv_surveys)).getAdapter() != null);
        return main.findViewById(R.id.gv_surveys);
    }

    /** "Open survey" on a row of a survey list: SurveyActivity with its start page. */
    static Activity open(Activity main, GridView list, int row) throws Exception {
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_open_survey).performClick();
        Activity survey = AppDriver.follow(main);
        AppDriver.waitFor(() -> survey.findViewById(R.id.btn_start_survey) != null || survey.isFinishing());
        return survey;
    }

    private static void tapRow(RecyclerView rows, int position, int id) {
        rows.scrollToPosition(position);
        AppDriver.idle();
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        AppDriver.idle();
    }

    private static String text(Activity activity) {
        return AppDriver.screenText(activity.getWindow().getDecorView());
    }

    private static List<View> all(View view, int id) {
        List<View> out = new ArrayList<>();
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void dump(View v, String indent) {
        String name = v.getClass().getSimpleName();
        String id = "";
        try { if (v.getId() > 0) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { }
        String text = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println(indent + name + " " + id + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)") + (v.isClickable() ? " [c]" : "") + text);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

}
