package jaltero.lms.eep.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import jaltero.lms.eep.AppDriver;
import jaltero.lms.eep.R;
import jaltero.lms.eep.StubHost;
import jaltero.lms.eep.activities.MainActivity;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Steps the player jobs share: a fresh install, the login, a unit's start button. */
final class PlayerJobs {

    private PlayerJobs() {
    }

    /** The stub server (AppTest has reset it and made the install fresh) with an empty log. */
    static StubServer fresh() throws Exception {
        StubServer server = StubHost.startServer();
        server.log.clear();
        return server;
    }

    /** What the server has received so far (a copy: the server adds to its log from its own threads). */
    static List<String> log(StubServer server) {
        synchronized (server.log) {
            return new ArrayList<>(server.log);
        }
    }

    /** The AICC data of the unit the app sent to GetCourseDataEnc with that command, decoded. */
    static List<String> aicc(StubServer server, int unit, String command) {
        List<String> out = new ArrayList<>();
        for (String line : log(server)) {
            if (line.contains("<GetCourseDataEnc") && line.contains("<unitID><![CDATA[" + unit + "]]>") && line.contains("<command><![CDATA[" + command + "]]>")) {
                String data = line.replaceAll("(?s).*?<aicc_data><!\\[CDATA\\[(.*?)\\]\\]></aicc_data>.*", "$1");
                out.add(command.equals("putParam") ? new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8) : data);
            }
        }
        return out;
    }

    /** AppDriver.waitFor with room for a busy machine (30 s at most). */
    static void waitLong(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; ; i++) {
            try {
                AppDriver.waitFor(condition);
                return;
            } catch (AssertionError timedOut) {
                if (i == 2) {
                    throw timedOut;
                }
            }
        }
    }

    /** Company code DEMO, then ayse/Parola1, on the app's own screens. */
    static MainActivity login() throws Exception {
        return (MainActivity) AppDriver.logIn("DEMO", "ayse", "Parola1");
    }

    /** Opens the activity's detail screen and taps the start button on the card of its unit at that position. */
    static Activity startUnit(MainActivity main, int activityId, int position) throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        // the main screen swallows a detail opened before its tabs are up: asked again then
        for (int i = 0; ; i++) {
            main.showActivityDetail(activityId);
            try {
                AppDriver.waitFor(() -> (list[0] = main.findViewById(R.id.rvUnitDetail)) != null && list[0].getAdapter() != null
                        && list[0].getAdapter().getItemCount() > position);
                break;
            } catch (AssertionError timedOut) {
                if (i == 2) {
                    throw timedOut;
                }
            }
        }
        list[0].scrollToPosition(position);
        AppDriver.idle();
        AppDriver.tap(AppDriver.scrollTo(list[0].findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_course_start_unit_card_view)));
        return startedFromApp();
    }

    /** The podcast from the catalog's videos: its course detail, then its start button. */
    static Activity startPodcast(MainActivity main) throws Exception {
        waitLong(() -> main.tabHost != null && main.tabHost.getTabWidget() != null && main.tabHost.getTabWidget().getTabCount() == 5);
        AppDriver.tap(main.tabHost.getTabWidget().getChildAt(1));
        waitLong(() -> main.findViewById(R.id.catalog_view) != null && ((ListView) main.findViewById(R.id.catalog_view)).getCount() == 6);
        AppDriver.tapRow(main.findViewById(R.id.catalog_view), 2);
        waitLong(() -> main.findViewById(R.id.collection_view) != null && ((ListView) main.findViewById(R.id.collection_view)).getCount() > 2);
        AppDriver.tapRow(main.findViewById(R.id.collection_view), 2);
        waitLong(() -> main.findViewById(R.id.btn_StartUnit) != null
                && ((TextView) main.findViewById(R.id.btn_StartUnit)).getText().toString().equals(main.getString(R.string.egitimi_al)));
        AppDriver.tap(main.findViewById(R.id.btn_StartUnit));
        return startedFromApp();
    }

    /** Waits for the activity the app starts from its own context (the players are started so), then opens it. */
    static Activity startedFromApp() throws Exception {
        Intent[] next = new Intent[1];
        waitLong(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return AppDriver.open(next[0]);
    }
}
