/*
 * Robolectric tests that drive the social-group screens through AppDriver against StubHost's
 * server, checking both the views and the server's request log. Each test logs in and opens the
 * groups tab, then goes to a group's wall and from there to a post, a new-post screen or the
 * wall's more menu. The helpers must be called in that order, because each expects the screen the
 * previous one left. The static start index, taken before each test, makes sent count only the
 * current test's requests. until and settle advance the main looper while real time passes, so
 * answers posted back to the UI thread get handled.
 */
package jaltero.lms.eep.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jaltero.lms.eep.AppDriver;
import jaltero.lms.eep.AppTest;
import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.StubHost;
import jaltero.lms.eep.MVPProject.EvidVideoPlayer.EvidVideoPlayer;
import jaltero.lms.eep.MVPProject.ui.CompanyCode.CompanyCodeActivity;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.activities.NewPostActivity;
import jaltero.lms.eep.fragments.GroupDescriptionFragment;
import jaltero.lms.eep.fragments.GroupNewsDetailFragment;
import jaltero.lms.eep.fragments.GroupNewsFragment;
import jaltero.lms.eep.fragments.GroupUserListFragment;
import jaltero.lms.eep.fragments.NewPostFragment;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Social groups from the groups tab (company DEMO, ayse/Parola1): my groups, a group's
 * news wall, post detail, new post (NewPostFragment and NewPostActivity), description and members.
 * Group 41 may post and share files, 42 is read-only, 43 has 24 posts and 56 members (pages).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobTest extends AppTest {

    /** Where this test's requests start in the server's log. */
    private static int start;

    /**
     * Takes the size of the server log at the start of each test; sent reads the log from this
     * index on, so requests of earlier tests in the same run are not counted.
     */
    @Before
    public void fresh() throws Exception {
        start = StubHost.startServer().log.size();
    }

    /** Lets the screen's last requests finish, so none reaches the next test's server state. */
    @After
    public void quiet() throws Exception {
        settle();
    }

    /** Runs the main looper until the server has had no request for a while and the answers are in. */
    private static void settle() throws Exception {
        // The log is the same list that sent and until read; its size is the only sign of server
        // activity this method watches.
        List<String> log = StubHost.startServer().log;
        // Starts at -1 so the loop body runs at least once, since a list size is never negative.
        int size = -1;
        // A round is ten passes of 30 ms real sleep plus 50 ms of looper time, about 300 ms real
        // and 500 ms looper time. It returns only after a whole round adds no request; if one
        // arrives, the sizes differ and another round runs.
        while (size != log.size()) {
            size = log.size();
            for (int i = 0; i < 10; i++) {
                Thread.sleep(30);
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            }
        }
    }

    /** Company code, login, then the groups tab from the menu. */
    private static MainActivity groupsTab() throws Exception {
        // AppDriver.logIn returns a plain Activity; after this login it is expected to be
        // MainActivity.
        MainActivity main = (MainActivity) AppDriver.logIn("DEMO", "ayse", "Parola1");
        // Waits for exactly five tabs, because the loop below reads the first five saved tab items
        // by index.
        until(() -> main.tabHost != null && main.tabHost.getTabWidget() != null && main.tabHost.getTabWidget().getTabCount() == 5);
        for (int i = 0; i < 5; i++) {
            // Tab i of the widget is taken to match item i of the tab items DatabaseHelper holds.
            // If no item is "groupsTab", nothing is tapped and the wait below times out.
            if (DatabaseHelper.getInstance().getTabItems().get(i).tabIdentifier.equals("groupsTab")) {
                AppDriver.tap(main.tabHost.getTabWidget().getChildTabViewAt(i));
            }
        }
        // More than one row is needed because row 0 is not a group: wall starts its search at row
        // 1.
        until(() -> list(main, R.id.list_view) != null && list(main, R.id.list_view).getCount() > 1);
        return main;
    }

    /** From the groups tab, the wall of the group with the given title. */
    private static ListView wall(MainActivity main, String title) throws Exception {
        ListView groups = list(main, R.id.list_view);
        int row = 1;
        // Renders each row through the adapter, without the list's own views, and reads its text.
        // The title must be in the list, or the search runs past the last row.
        while (!AppDriver.screenText(groups.getAdapter().getView(row, null, groups)).contains(title)) {
            row++;
        }
        AppDriver.tapRow(groups, row);
        // The group-rights request is part of the condition so the settle below has that request's
        // answer to wait for.
        until(() -> AppDriver.shown(main) instanceof GroupNewsFragment && list(main, R.id.news_list_view).getCount() > 1 && sent("socialRight?groupID=") > 0);
        // until its answer is in, the group's rights are SocialGroupRight's defaults, which allow everything
        settle();
        return list(main, R.id.news_list_view);
    }

    /** From the wall, the post in the given row (header is row 0, newest post row 1). */
    private static GroupNewsDetailFragment post(MainActivity main, int row) throws Exception {
        AppDriver.tapRow(list(main, R.id.news_list_view), row);
        // comments(main) is null until the detail's recycler view is inflated with an adapter, so
        // the wait covers the detail being built, not only the fragment being shown.
        until(() -> AppDriver.shown(main) instanceof GroupNewsDetailFragment && comments(main) != null);
        // the group's rights are asked for after the post came
        settle();
        return (GroupNewsDetailFragment) AppDriver.shown(main);
    }

    private static ListView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Returns null rather than throwing while the view is absent, so until conditions can test it
     * early.
     */
    private static RecyclerView.Adapter<?> comments(MainActivity main) {
        RecyclerView view = main.findViewById(R.id.news_detail_list_comments);
        return view == null ? null : view.getAdapter();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The comment row at the position, as the list shows it. */
    private static View commentRow(MainActivity main, int position) throws Exception {
        RecyclerView view = main.findViewById(R.id.news_detail_list_comments);
        // A layout manager returns null for positions not laid out yet, so this waits until the
        // row exists before handing it out.
        until(() -> view.getLayoutManager().findViewByPosition(position) != null);
        return view.getLayoutManager().findViewByPosition(position);
    }

    /** Answers the latest alert dialog with yes. */
    private static void confirm() {
        // Taps the yes button of whichever alert dialog was shown last, so it must run right after
        // the tap that opens the dialog.
        AppDriver.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The messages of the alert dialogs shown so far. */
    private static String dialogText() {
        StringBuilder out = new StringBuilder();
        // Collects every alert dialog shown so far, not only the open one, so a contains check
        // also matches messages from dialogs already closed.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is a subclass of AlertDialog, so it is excluded by name to keep
            // loading messages out of the text.
            if (dialog instanceof AlertDialog && !(dialog instanceof android.app.ProgressDialog)) {
                out.append(shadowOf((AlertDialog) dialog).getMessage()).append('\n');
            }
        }
        return out.toString();
    }

    /** Scrolls the list to its top, pulls it down and lets go. */
    private static void pull(ListView list) throws Exception {
        // Scrolls up by one list height per try until the first row is on top, because the pull
        // below only counts as a refresh from the top.
        until(() -> {
            list.scrollListBy(-list.getHeight());
            return list.getFirstVisiblePosition() == 0;
        });
        // Down at y=10, move to y=400 10 ms later, up there 10 ms after that: a 390-pixel drag
        // downward that the tests use to start a list's reload.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /** Runs the main looper, with its clock, and waits for the server until the condition holds. */
    private static void until(BooleanSupplier condition) throws Exception {
        // Wall-clock deadline of 10 seconds. On timeout the error lists the last four logged
        // requests, or fewer when the log is shorter, which is why Math.max keeps the sublist
        // start at zero or above.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                List<String> log = StubHost.startServer().log;
                throw new AssertionError("timed out waiting; last requests: " + log.subList(Math.max(0, log.size() - 4), log.size()));
            }
            // The real sleep gives server threads time to answer; the looper idle then runs what
            // they posted, including tasks delayed by up to 50 ms of looper time.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** How many of this test's requests contain all the given pieces. */
    private static int sent(String... pieces) {
        List<String> log;
        try {
            // startServer declares a checked exception; wrapping it lets sent be called inside
            // BooleanSupplier lambdas, which cannot throw checked exceptions.
            log = StubHost.startServer().log;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        int n = 0;
        // The sublist is a view of the live log, so it is walked while holding the list's own
        // monitor.
        synchronized (log) {
            // A line counts once when it contains every piece; with no pieces, every line counts.
            // Example: sent("<GetGroupsNews", "<start><![CDATA[0]]></start>",
            // "<groupId><![CDATA[43]]>") counts only first-page news requests for group 43.
            for (String line : log.subList(start, log.size())) {
                boolean all = true;
                for (String p : pieces) {
                    all &= line.contains(p);
                }
                n += all ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void myGroupsAreListedWithTheUsersSocialRights() throws Exception {
        // Checks that the groups tab lists the three groups and that the user's app-wide social
        // rights are loaded once.
        MainActivity main = groupsTab();
        String shown = AppDriver.screenText(main.findViewById(R.id.list_view));
        assertTrue(shown, shown.contains("Satış Ekibi") && shown.contains("Duyurular") && shown.contains("Tüm Çalışanlar"));
        until(() -> EEPApp.getInstance().getSocialRights() != null);
        // The rights the stub sends allow deleting one's own comments and forbid deleting others'.
        assertTrue(EEPApp.getInstance().getSocialRights().isCanDeleteOwnComment());
        assertFalse(EEPApp.getInstance().getSocialRights().isCanDeleteComment());
        // Exactly one request to the app-wide rights endpoint happens during this login.
        assertEquals(1, sent("GET /c/DEMO/api/socialright"));
        assertTrue(sent("<GetGroupsList") > 0);
    }

    @Test
    public void aTokenRefusedWhileTheGroupsLoadEndsTheSession() throws Exception {
        MainActivity main = groupsTab();
        // Settles first so requests from the initial load are done before the server is reset.
        settle();
        // Starts recording uncaught failures; the list is checked at the end to be empty.
        List<Throwable> crashes = AppDriver.recordCrashes();
        // the server forgets its sessions: the groups' reload is refused
        StubHost.startServer().reset();
        pull(list(main, R.id.list_view));
        // follow returns the activity that main started, which after the refused reload is
        // expected to be the company code screen.
        assertTrue(AppDriver.follow(main) instanceof CompanyCodeActivity);
        assertNull(EEPApp.getInstance().getCurrentUser());
        // Lets any late answers run before the crash list is read, so failures they cause would be
        // caught too.
        settle();
        assertTrue(String.valueOf(crashes), crashes.isEmpty());
    }

    @Test
    public void newsWallPagesOnScrollAndRefreshesOnPull() throws Exception {
        MainActivity main = groupsTab();
        ListView wall = wall(main, "Tüm Çalışanlar");
        // Opening the wall asks for this group's rights exactly once.
        assertEquals(1, sent("socialRight?groupID=43"));
        // The group has 24 posts and the first page holds 20, so the list shows the header plus 20
        // rows.
        until(() -> wall.getAdapter().getCount() == 1 + 20);
        assertTrue(AppDriver.screenText(wall).contains("Duyuru 24"));
        // Counts first-page requests so far, which may be more than one; the pull must add exactly
        // one more.
        int firstPages = sent("<GetGroupsNews", "<start><![CDATA[0]]></start>", "<groupId><![CDATA[43]]>");
        pull(wall);
        until(() -> sent("<GetGroupsNews", "<start><![CDATA[0]]></start>", "<groupId><![CDATA[43]]>") == firstPages + 1);
        // After the refresh the list is back to one page, with row 1 as its first visible row.
        until(() -> wall.getFirstVisiblePosition() == 1 && wall.getAdapter().getCount() == 1 + 20);
        // Showing row 20, the last loaded post, makes the wall ask for the page starting at 20;
        // the 4 posts left give 1 + 24 rows.
        wall.setSelection(20);
        until(() -> wall.getAdapter().getCount() == 1 + 24);
        assertTrue(sent("<GetGroupsNews", "<start><![CDATA[20]]></start>", "<groupId><![CDATA[43]]>") > 0);
    }

    @Test
    public void postDetailCommentLikeDislikeAndDelete() throws Exception {
        MainActivity main = groupsTab();
        wall(main, "Satış Ekibi");
        // Row 2 is the second-newest post of group 41, the post with id 800 and one comment.
        post(main, 2);
        assertEquals("Mehmet Kaya", text(main, R.id.news_detail_user));
        assertEquals(1, comments(main).getItemCount());
        View first = commentRow(main, 0);
        assertTrue(AppDriver.screenText(first).contains("Harika, başarılar!"));
        assertEquals("1", text(main, R.id.news_detail_cnt_like));
        AppDriver.scrollTo(first.findViewById(R.id.button_like));
        AppDriver.tap(first.findViewById(R.id.button_like));
        until(() -> ((TextView) first.findViewById(R.id.textView_like_count)).getText().toString().equals("1"));
        // The comment's like is sent as ApplyDislike with type 1 and the comment's id 802.
        assertEquals(1, sent("<ApplyDislike", "<type><![CDATA[1]]>", "<idOfDislike><![CDATA[802]]>"));

        AppDriver.scrollTo(main.findViewById(R.id.news_detail_action_like));
        AppDriver.tap(main, R.id.news_detail_action_like);
        until(() -> text(main, R.id.news_detail_cnt_like).equals("2"));
        // A dislike after a like moves the like count back: 1 becomes 2 on like, then 1 again on
        // dislike, with dislikes at 1.
        AppDriver.tap(main, R.id.news_detail_action_dislike);
        until(() -> text(main, R.id.news_detail_cnt_dislike).equals("1"));
        assertEquals("1", text(main, R.id.news_detail_cnt_like));

        // a blank comment is not sent: the user is told
        AppDriver.type(main, R.id.news_detail_editComment, "  ");
        AppDriver.tap(main, R.id.news_detail_btnSendComment);
        assertEquals("Mesaj boş olamaz.", ShadowToast.getTextOfLatestToast());
        // The blank text is refused in the app, so no AddComment request reaches the server.
        assertEquals(0, sent("<AddComment"));
        AppDriver.type(main, R.id.news_detail_editComment, "Tebrikler!");
        AppDriver.tap(main, R.id.news_detail_btnSendComment);
        // The new comment shows as a second row and the comment count goes from 1 to 2; the
        // request names the post id 800.
        until(() -> comments(main).getItemCount() == 2);
        assertEquals("2", text(main, R.id.news_detail_cnt_comment));
        assertEquals(1, sent("<AddComment", "Tebrikler!", "<commentedObjId><![CDATA[800]]>"));

        // one's own comment may be deleted: the detail is loaded again without it
        AppDriver.scrollTo(commentRow(main, 1).findViewById(R.id.button_delete_comment));
        AppDriver.tap(commentRow(main, 1).findViewById(R.id.button_delete_comment));
        confirm();
        // Deleting a comment also uses DeletePost; the wait also needs the rebuilt adapter, back
        // to one comment.
        until(() -> sent("<DeletePost") == 1 && comments(main) != null && comments(main).getItemCount() == 1);
        assertFalse(AppDriver.screenText(commentRow(main, 0)).contains("Tebrikler!"));

        // someone else's post is not: the server refuses and the post stays
        AppDriver.scrollTo(main.findViewById(R.id.button_delete_post));
        AppDriver.tap(main, R.id.button_delete_post);
        confirm();
        // String.valueOf lets the check run while no toast text exists yet, and null never equals
        // the message.
        until(() -> "Paylaşım silinemedi.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(AppDriver.shown(main) instanceof GroupNewsDetailFragment);
    }

    @Test
    public void postsEvidVideoPlaysInEvidVideoPlayer() throws Exception {
        MainActivity main = groupsTab();
        wall(main, "Satış Ekibi");
        // Row 1 of group 41 is the post with an embedded video, id 1001.
        post(main, 1);
        // The thumbnail shows only after the video's details came from the video endpoint with a
        // token.
        until(() -> sent("GET /evid/api/video/1001?token=") == 1 && main.findViewById(R.id.layout_thumbnail).getVisibility() == View.VISIBLE);
        AppDriver.tap(main, R.id.evid_thumbnail_image);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EvidVideoPlayer.class.getName(), started.getComponent().getClassName());
        // The player gets the video id as a string extra.
        assertEquals("1001", started.getStringExtra("videoID"));
        // Builds and starts the player from the same intent the app sent, since Robolectric does
        // not start it by itself.
        ActivityController<EvidVideoPlayer> player = Robolectric.buildActivity(EvidVideoPlayer.class, started).setup();
        until(() -> sent("GET /evid/api/video/1001?token=") == 2);
        // By the time the player has asked for the video, the token endpoint has been asked twice
        // for the same client id.
        assertEquals(2, sent("GET /evid/api/auth/token?clientId=stub-client"));
        // turned, the player is made anew and asks for the same video
        player.recreate();
        until(() -> sent("GET /evid/api/video/1001?token=") == 3);
    }

    @Test
    public void newPostWithCameraPhotoAndEmbeddedVideoThenDeleteIt() throws Exception {
        MainActivity main = groupsTab();
        wall(main, "Satış Ekibi");
        AppDriver.tap(main, R.id.btn_new_wall_post);
        // Waits for the new-post fragment inside MainActivity, which the wall's new-post button
        // opens.
        until(() -> AppDriver.shown(main) instanceof NewPostFragment);

        // an empty post is refused before anything is sent
        AppDriver.tap(main, R.id.send_photo);
        // Sending with no text and no media shows the new_post_message toast and sends nothing.
        assertEquals(main.getString(R.string.new_post_message), String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, sent("<AddNewPost"));

        // the camera writes its photo where the app asked and answers RESULT_OK
        AppDriver.tap(main, R.id.new_item_action_photo);
        // peek leaves the started intent in place, so receiveResult below can answer that same
        // request.
        Intent camera = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written under the app's files dir, in media/, with the last segment of the
        // output Uri as its name; the app reads the photo from there after RESULT_OK.
        writePng(new File(main.getFilesDir(), "media/" + output.getLastPathSegment()));
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
        AppDriver.idle();
        // One picture taken gives one child in the image container.
        assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.new_item_image_container)).getChildCount());

        embedVideo(main);
        AppDriver.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutEmbedVideo).getVisibility());

        AppDriver.type(main, R.id.new_item_txtBody, "Yeni hedefler");
        AppDriver.tap(main, R.id.send_photo);
        until(() -> AppDriver.shown(main) instanceof GroupNewsFragment && AppDriver.screenText(list(main, R.id.news_list_view)).contains("Yeni hedefler"));
        // One request carries group 41, the text, the photo's encoded data with the prefix checked
        // here, and the embed link made from the video link.
        assertEquals(1, sent("<AddNewPost", "<groupId><![CDATA[41]]>", "Yeni hedefler", "<imageData><![CDATA[iVBORw0KGgo", "youtube.com/embed/abc123"));

        // one's own post may be deleted: the wall is loaded again without it
        post(main, 1);
        // The delete button is shown because the post belongs to the logged-in user.
        assertTrue(main.findViewById(R.id.button_delete_post).getVisibility() == View.VISIBLE);
        AppDriver.tap(main, R.id.button_delete_post);
        confirm();
        // First waits for the delete and the return to the wall, then separately for the reloaded
        // list to drop the post.
        until(() -> AppDriver.shown(main) instanceof GroupNewsFragment && sent("<DeletePost") == 1);
        until(() -> !AppDriver.screenText(list(main, R.id.news_list_view)).contains("Yeni hedefler"));
    }

    /** Opens the embed dialog from the new-post screen, types a video link and confirms once the embed code came. */
    private static void embedVideo(Activity host) throws Exception {
        // Tapping opens the embed dialog as a fragment tagged EmbedVideoDialog, which findDialog
        // looks up.
        AppDriver.tap(host, R.id.add_embed_video);
        DialogFragment dialog = findDialog(host);
        ((TextView) dialog.getDialog().findViewById(R.id.editText_embed_video_url)).setText("https://www.youtube.com/watch?v=abc123");
        // The typed link is sent URL-encoded to GetEmbedCode; the OK button is enabled only once
        // the embed code is back, so both must hold before it is tapped.
        until(() -> sent("GET /c/DEMO/api/system/GetEmbedCode?link=https%3A%2F%2Fwww.youtube.com%2Fwatch%3Fv%3Dabc123") == 1
                && dialog.getDialog().findViewById(R.id.button_ok).isEnabled());
        AppDriver.tap(dialog.getDialog().findViewById(R.id.button_ok));
    }

    private static DialogFragment findDialog(Activity host) {
        // In MainActivity the dialog belongs to the shown fragment's parent manager; in a separate
        // activity such as NewPostActivity it is in the activity's support manager.
        if (host instanceof MainActivity) {
            return (DialogFragment) AppDriver.shown((MainActivity) host).getParentFragmentManager().findFragmentByTag("EmbedVideoDialog");
        }
        return (DialogFragment) ((androidx.fragment.app.FragmentActivity) host).getSupportFragmentManager().findFragmentByTag("EmbedVideoDialog");
    }

    private static void writePng(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 800x600 bitmap saved as PNG gives the app a real image file to load; the quality
            // 100 setting does not change lossless PNG output.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Stands in for the gallery's media store: one picture, its file path in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is queried; each query returns this value as the
         * picture's file path.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Uri, projection, selection and sort are all ignored: every query gives one row with
            // only the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: inserts return no Uri and deletes and updates change no
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * NewPostActivity: nothing in the app starts it (GroupNewsFragment opens NewPostFragment), so it
     * is opened here with the extras and the static MainActivity its code reads.
     */
    @Test
    public void newPostActivityWithGalleryPhotoAndEmbeddedVideo() throws Exception {
        MainActivity main = groupsTab();
        wall(main, "Satış Ekibi");
        NewPostActivity.mainActivity = main;
        // Group 41 allows posting; canShareFile is passed as true so the photo buttons can be
        // used.
        Intent intent = new Intent(main, NewPostActivity.class).putExtra("group_id", 41).putExtra("canShareFile", true);
        Activity newPost = AppDriver.open(intent);

        // Grants storage read access first, so tapping the gallery button goes straight to the
        // pick intent instead of asking for permission.
        shadowOf(EEPApp.getInstance()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDriver.tap(newPost, R.id.get_photo_from_galery);
        Intent pick = shadowOf(newPost).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(newPost.getCacheDir(), "galeri.png");
        writePng(picture);
        Gallery.path = picture.getAbsolutePath();
        // Registers Gallery under the authority galeri.test, so the content Uri returned below
        // resolves to it and the app reads the file path from its DATA column.
        Robolectric.buildContentProvider(Gallery.class).create("galeri.test");
        shadowOf(newPost).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://galeri.test/images/1")));
        AppDriver.idle();
        // One picked picture gives one child in the image container.
        assertEquals(1, ((android.view.ViewGroup) newPost.findViewById(R.id.new_item_image_container)).getChildCount());

        embedVideo(newPost);
        AppDriver.idle();
        assertEquals(View.VISIBLE, newPost.findViewById(R.id.layoutEmbedVideo).getVisibility());

        // a post the server refuses keeps the screen and what was typed
        Activity refused = AppDriver.open(new Intent(main, NewPostActivity.class).putExtra("group_id", 42));
        AppDriver.type(refused, R.id.new_item_txtBody, "Duyuru");
        AppDriver.tap(refused, R.id.send_photo);
        // Group 42 does not allow posting; the server's refusal shows the hourly sending limit
        // message in an alert dialog.
        until(() -> dialogText().contains(main.getString(R.string.an_error_reached_hourly_sending_limit)));
        assertFalse(refused.isFinishing());
        assertEquals("Duyuru", text(refused, R.id.new_item_txtBody));

        AppDriver.type(newPost, R.id.new_item_txtBody, "  Galeriden  ");
        AppDriver.tap(newPost, R.id.send_photo);
        // A sent post finishes the activity, which is the sign of success here.
        until(newPost::isFinishing);
        // The text typed with spaces on both sides is sent trimmed, as "Galeriden".
        assertEquals(1, sent("<AddNewPost", "<message><![CDATA[Galeriden]]></message>", "<imageData><![CDATA[iVBORw0KGgo", "youtube.com/embed/abc123"));
        // The new post also shows on the wall in MainActivity, through the static mainActivity set
        // above.
        until(() -> AppDriver.screenText(list(main, R.id.news_list_view)).contains("Galeriden"));
    }

    @Test
    public void readOnlyGroupRefusesPostCommentAndDislike() throws Exception {
        MainActivity main = groupsTab();
        wall(main, "Duyurular");
        AppDriver.tap(main, R.id.btn_new_wall_post);
        // Group 42 refuses new posts in the app: a dialog shows and the wall stays.
        assertTrue(dialogText().contains(main.getString(R.string.cannotPostToWall)));
        assertTrue(AppDriver.shown(main) instanceof GroupNewsFragment);

        post(main, 1);
        // Two rights requests for group 42: one from opening the wall and one after the post came.
        until(() -> sent("socialRight?groupID=42") >= 2);
        // An empty comment is caught before rights are checked, so it gets the empty_message toast
        // and no rights dialog.
        AppDriver.tap(main, R.id.news_detail_btnSendComment);
        assertEquals(main.getString(R.string.empty_message), String.valueOf(ShadowToast.getTextOfLatestToast()));
        AppDriver.type(main, R.id.news_detail_editComment, "Teşekkürler");
        AppDriver.tap(main, R.id.news_detail_btnSendComment);
        until(() -> dialogText().contains(main.getString(R.string.yorum_yetkisi_yok)));
        AppDriver.tap(main, R.id.news_detail_action_dislike);
        until(() -> dialogText().contains(main.getString(R.string.begenmeme_yetkisi_yok)));
        // Neither the comment nor the dislike reaches the server, as the sum of both counts is
        // zero.
        assertEquals(0, sent("<AddComment") + sent("<ApplyDislike"));

        // liking is allowed there
        AppDriver.tap(main, R.id.news_detail_action_like);
        until(() -> text(main, R.id.news_detail_cnt_like).equals("1"));
        // The like is sent as ApplyDislike with type 1 and the post's id 810, and the like count
        // goes from 0 to 1.
        assertEquals(1, sent("<ApplyDislike", "<type><![CDATA[1]]>", "<idOfDislike><![CDATA[810]]>"));
    }

    @Test
    public void groupDescriptionAndMembersWithSearchAndPaging() throws Exception {
        MainActivity main = groupsTab();
        wall(main, "Tüm Çalışanlar");
        // Group 43's wall shows the more button in MainActivity's title bar.
        assertEquals(View.VISIBLE, main.moreButtonLayout.getVisibility());
        moreOption(main, R.id.linearLay_groupDescription);
        until(() -> AppDriver.shown(main) instanceof GroupDescriptionFragment);
        assertEquals("Bütün şirketin duyuru ve sohbet alanı.", text(main, R.id.tv_group_description));
        // Back returns from the description to the wall, where the more button can be tapped
        // again.
        main.onBackPressed();
        until(() -> AppDriver.shown(main) instanceof GroupNewsFragment);

        moreOption(main, R.id.linearLay_userList);
        // The first member page holds 50 users out of the 56 the header counts.
        until(() -> AppDriver.shown(main) instanceof GroupUserListFragment && list(main, R.id.userlist_view).getCount() == 50);
        assertEquals("56 kullanıcı", text(main, R.id.tv_userCount));
        ListView users = list(main, R.id.userlist_view);
        assertEquals("Ayşe Yılmaz", AppDriver.screenText(users.getAdapter().getView(0, null, users)).trim());
        // Showing row 49, the last loaded user, asks for the next page with skip=50, which brings
        // the last 6 users for 56 in all.
        users.setSelection(49);
        until(() -> users.getCount() == 56);
        assertEquals(1, sent("GetSocialGroupUser?groupCode=43&searchText=&take=50&skip=50&sortBy=nameandsurname&sortDirection=asc"));

        SearchView search = main.findViewById(R.id.sv_userlist_view);
        // Submitting a query reloads the list with only the matching users and updates the count
        // text.
        search.setQuery("mehmet", true);
        until(() -> users.getCount() == 1 && text(main, R.id.tv_userCount).equals("1 kullanıcı"));
        search.setQuery("zzz", true);
        // A query with no match hides the results behind the not-found layout, whose text quotes
        // the query.
        until(() -> main.findViewById(R.id.layout_group_user_no_found).getVisibility() == View.VISIBLE);
        assertEquals("\"zzz\" için kullanıcı bulunamadı.", text(main, R.id.tv_userNoFound));
        // Clearing the query without submitting reloads from skip=0; it is the second such
        // request, after the first load.
        search.setQuery("", false);
        until(() -> sent("GetSocialGroupUser?groupCode=43&searchText=&take=50&skip=0") == 2 && users.getCount() >= 50 && users.getVisibility() == View.VISIBLE);
    }

    private static void moreOption(MainActivity main, int option) throws Exception {
        // the wall's more button sits in MainActivity's title bar
        AppDriver.tap(main.moreButtonLayout);
        AppDriver.idle();
        // The more menu is a dialog fragment in the shown wall fragment's parent manager, found by
        // its tag; it must exist before an option can be tapped.
        DialogFragment more = (DialogFragment) AppDriver.shown(main).getParentFragmentManager().findFragmentByTag("add_group_more_bottom_dialog_fragment");
        assertNotNull(more);
        // option is a view id inside the dialog, such as the description or member list entry.
        AppDriver.tap(more.getDialog().findViewById(option));
    }
}
