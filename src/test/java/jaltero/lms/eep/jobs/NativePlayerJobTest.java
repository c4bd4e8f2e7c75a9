package jaltero.lms.eep.jobs;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import jaltero.lms.eep.AppDriver;
import jaltero.lms.eep.AppTest;
import jaltero.lms.eep.activities.MainActivity;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.NPMainActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The native course player, opened from a unit of activity 501, against the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class NativePlayerJobTest extends AppTest {

    private StubServer server;

    @Before
    public void fresh() throws Exception {
        server = PlayerJobs.fresh();
    }

    @Test
    public void courseOpensMovesAndReportsProgressThenResumes() throws Exception {
        MainActivity main = PlayerJobs.login();
        NPMainActivity np = (NPMainActivity) PlayerJobs.startUnit(main, 501, 1);
        PlayerJobs.waitLong(() -> np.getContentCount() == 6);
        assertTrue(PlayerJobs.log(server).stream().anyMatch(l -> l.startsWith("GET /files/npcourse/imsmanifest.xml?mobiletoken=")));
        assertTrue(screen(np).contains("1/6"));
        // navigation is locked until the page is done (three seconds on screen for this page)
        AppDriver.tap(np, IdResources.npTreeViewNextBtn);
        assertEquals(1, np.getCurrentPage());
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        AppDriver.tap(np, IdResources.npTreeViewNextBtn);
        assertEquals(2, np.getCurrentPage());
        assertTrue(screen(np).contains("Bina kat planı"));
        AppDriver.tap(np, IdResources.npTreeViewPrevBtn);
        assertEquals(1, np.getCurrentPage());
        AppDriver.tap(np, IdResources.npTreeViewNextBtn);

        // leaving: the exit dialog shows the progress, the player reports it to the LMS service
        AppDriver.tap(np, IdResources.npTreeViewExitBtn);
        DialogFragment exit = (DialogFragment) np.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(AppDriver.screenText(exit.getView()).contains("%17"));
        AppDriver.tap(exit.getView().findViewById(IdResources.exitCourse));
        PlayerJobs.waitLong(() -> PlayerJobs.log(server).stream().anyMatch(l -> l.contains("GetCourseDataEnc") && l.contains("commit")));
        assertTrue(PlayerJobs.log(server).stream().anyMatch(l -> l.contains("<command><![CDATA[commit]]>") && l.contains("\"cmi.location\":\"p2\"") && l.contains("\"cmi.progress_measure\":0.17")));
        // stored (the server logs a call as it arrives, before it handles it)
        PlayerJobs.waitLong(() -> String.valueOf(ReflectionHelpers.<JsonObject>callInstanceMethod(server, "obj",
                ReflectionHelpers.ClassParameter.from(String.class, "aicc")).get("101:9002")).contains("p2"));

        // the next opening offers to continue from the stored page
        NPMainActivity again = (NPMainActivity) PlayerJobs.startUnit(main, 501, 1);
        PlayerJobs.waitLong(() -> again.getFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment start = (DialogFragment) again.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(AppDriver.screenText(start.getView()).contains("%17"));
        AppDriver.tap(start.getView().findViewById(IdResources.continueCourse));
        assertEquals(2, again.getCurrentPage());

        // twenty idle minutes bring the time-out dialog
        ShadowLooper.idleMainLooper(20, TimeUnit.MINUTES);
        assertNotNull(again.getFragmentManager().findFragmentByTag("timeoutDialog"));
    }

    @Test
    public void questionNotesSearchGlossaryAndTranscript() throws Exception {
        NPMainActivity np = (NPMainActivity) PlayerJobs.startUnit(PlayerJobs.login(), 501, 1);
        PlayerJobs.waitLong(() -> np.getContentCount() == 6);
        for (int page = 1; page < 5; page++) {
            ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
            AppDriver.tap(np, IdResources.npTreeViewNextBtn);
        }
        assertEquals(5, np.getCurrentPage());
        View question = np.getFragmentAt(4).getView();
        android.widget.RadioGroup choices = question.findViewById(IdResources.radioGroup);
        assertTrue(AppDriver.screenText(question).contains("Yangın anında asansör kullanılır mı?"));
        // a wrong pick: its feedback shows, the right choice is marked, no other pick is taken
        choices.check(choices.getChildAt(0).getId());
        AppDriver.idle();
        assertTrue(AppDriver.screenText(question).startsWith("Yanlış: yangında asansör kullanılmaz"));
        assertFalse(choices.getChildAt(2).isEnabled());

        // the menu opens beside the page: notes, search, glossary and transcript are its tabs
        AppDriver.tap(np, IdResources.npMenuBtn);
        AppDriver.tap(np, IdResources.radioBtnNotlar);
        AppDriver.tap(np, IdResources.buttonNotEkle);
        android.widget.ListView notes = np.findViewById(IdResources.listViewNotlar);
        assertEquals("5/6 Kendinizi deneyin\n[Notunuzu yazın]\n", AppDriver.screenText(notes));
        android.widget.EditText note = notes.getChildAt(0).findViewById(IdResources.editTextNote);
        note.setText("Asansör yok");
        note.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        AppDriver.idle();
        assertEquals(1, notes.getAdapter().getCount());

        AppDriver.tap(np, IdResources.radioBtnArama);
        AppDriver.type(np, IdResources.editTextSearch, "Tahliye");
        AppDriver.tap(np, IdResources.npButtonSearch);
        // pages, glossary words and notes are searched: only the glossary's "Tahliye" matches
        assertEquals("1 sonuç\n", AppDriver.screenText(np.findViewById(IdResources.textViewSearchResult)));
        AppDriver.tap(np, IdResources.radioBtnSozluk);
        android.widget.ExpandableListView glossary = np.findViewById(IdResources.listViewGlossary);
        assertEquals(2, glossary.getExpandableListAdapter().getGroupCount());
        assertEquals(2, glossary.getExpandableListAdapter().getChildrenCount(1));
        AppDriver.tap(np, IdResources.radioBtnSesMetni);
        // the question page has no transcript of its own
        assertEquals("Bu sayfanın ses metni yok.\n", AppDriver.screenText(np.findViewById(IdResources.textViewSesMetni)));

        // a row of the contents tree opens its page
        AppDriver.tap(np, IdResources.radioBtnIcerik);
        AppDriver.tapRow(np.findViewById(IdResources.npTreeViewExpandableListView), 1);
        assertEquals(1, np.getCurrentPage());

        // a second note, on page 1; emptying the first one and sending removes only that one
        AppDriver.tap(np, IdResources.radioBtnNotlar);
        AppDriver.tap(np, IdResources.buttonNotEkle);
        android.widget.EditText second = notes.getChildAt(1).findViewById(IdResources.editTextNote);
        second.setText("Merdiven");
        second.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        AppDriver.idle();
        note = notes.getChildAt(0).findViewById(IdResources.editTextNote);
        note.requestFocus();
        note.setText("");
        note.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        AppDriver.idle();
        assertEquals(1, notes.getAdapter().getCount());

        AppDriver.tap(np, IdResources.npTreeViewExitBtn);
        AppDriver.tap(((DialogFragment) np.getFragmentManager().findFragmentByTag("dialog")).getView().findViewById(IdResources.exitCourse));
        PlayerJobs.waitLong(() -> PlayerJobs.log(server).stream().anyMatch(l -> l.contains("<command><![CDATA[commit]]>")));
        // the note left goes to the server with the progress
        assertTrue(PlayerJobs.log(server).stream().anyMatch(l -> l.contains("\"cmi.comments_from_learner.0.location\":\"p1\",\"cmi.comments_from_learner.0.comment\":\"Merdiven\"")));
    }

    private static String screen(Activity activity) {
        AppDriver.idle();
        return AppDriver.screenText(activity.getWindow().getDecorView());
    }
}
