/*
 * Runs a course player screen. It reads the launch extras and creates an NPAicc session
 * (interaction type "1") or an NPScorm session (other types). It then shows either a single media
 * view or a ConfigLoader request for the course configuration. Once onConfigured receives the
 * configuration, it scales the content to the screen, gives the page list to a ViewPager of page
 * fragments and fills the NPTreeView with table of contents, glossary and notes. Page changes go
 * from onPageSelected into showPage, which closes out the outgoing fragment, saves its media
 * position, resumes the new one and refreshes tree view progress. Progress lives in the aicc or
 * scorm object, is committed on a timer and on navigation, and is broadcast when the course
 * finishes.
 */
package mobile.jaltero.com.nativeplayer;

import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import mobile.jaltero.com.nativeplayer.DataModels.Comment;
import mobile.jaltero.com.nativeplayer.DataModels.NPAicc;
import mobile.jaltero.com.nativeplayer.DataModels.NPApiFunction;
import mobile.jaltero.com.nativeplayer.DataModels.NPConfiguration;
import mobile.jaltero.com.nativeplayer.DataModels.NPLetter;
import mobile.jaltero.com.nativeplayer.DataModels.NPNotlar;
import mobile.jaltero.com.nativeplayer.DataModels.NPScorm;
import mobile.jaltero.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.jaltero.com.nativeplayer.DataModels.NPWord;
import mobile.jaltero.com.nativeplayer.UIObjects.Views.MediaView;
import mobile.jaltero.com.nativeplayer.UIObjects.Views.NPFragmentPager;
import mobile.jaltero.com.nativeplayer.UIObjects.Views.NPLoadingView;
import mobile.jaltero.com.nativeplayer.UIObjects.Views.NPTreeView;
import mobile.jaltero.com.nativeplayer.UIObjects.Views.NPVideoView;
import mobile.jaltero.com.nativeplayer.adapters.ContentPagerAdapter;
import mobile.jaltero.com.nativeplayer.content.CourseLastPageDialog;
import mobile.jaltero.com.nativeplayer.content.ImagePageFragment;
import mobile.jaltero.com.nativeplayer.content.MediaPageFragment;
import mobile.jaltero.com.nativeplayer.content.NPWebViewFragment;
import mobile.jaltero.com.nativeplayer.content.QuestionPageFragment;
import mobile.jaltero.com.nativeplayer.fragments.dialogs.ErrorDialog;
import mobile.jaltero.com.nativeplayer.fragments.dialogs.ExitDialog;
import mobile.jaltero.com.nativeplayer.fragments.dialogs.StartDialog;
import mobile.jaltero.com.nativeplayer.fragments.dialogs.TimeoutDialog;
import mobile.jaltero.com.nativeplayer.utils.TextUtil;
import mobile.jaltero.com.nativeplayer.utils.network.ConfigLoader;

/**
 * Implements the config loader listener and the tree view delegate, so loading results and the
 * tree view controls (next, previous, seek, play, exit, refresh) all call back into this activity.
 */
public class NPMainActivity extends FragmentActivity implements ConfigLoader.ConfigListener,
        NPTreeView.NPTreeViewDelegate, View.OnTouchListener {

    /**
     * Display size in pixels, read once in onCreate and used by the content scaling in
     * onConfigured.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Null until onConfigured runs; the page, score and commit methods read it, so they only work
     * once loading has finished.
     */
    public NPConfiguration config;
    public boolean enabled = true, active = true;

    /**
     * Incremented once a second by elapsedTimer on its own timer thread, starting as soon as
     * onCreate schedules it.
     */
    public int elapsedSeconds = 0;
    /**
     * interactionType picks the progress object throughout: "1" uses the aicc object, while "3"
     * and "-4" use the scorm object.
     */
    public String userToken, projectPath, vtsData, interactionId, userId, courseTitle, unitId,
            interactionType, evidClientId, evidServiceUrl, userCompanyUniqueName, companyName;
    /**
     * courseType comes from the extras or the CMS URL and is passed to ConfigLoader; values 2 and
     * 4 mark a media course. lastPageIndex is written only by findPageIndex.
     */
    public int courseType, lastPageIndex;
    /**
     * Launch data string parsed by initializeSession; for interaction type "1" sendCourseData
     * overwrites it with the outgoing aicc data.
     */
    private String aiccOrScormData;
    public boolean finished = false;
    public NPTreeView treeView; // view for current page texts and info texts
    public NPFragmentPager viewPager; // container to hold pages of course
    private NPLoadingView loadingView; // shows progress view until course data fetched
    private NPAicc aicc; // provides functions for initial data of aicc and returns aicc data
    public NPScorm scorm; // provides functions for initial data of SCORM, and reurns suspend data
    /**
     * Index from 0, while tree view page numbers start at 1, hence the +1 and -1 used around it.
     */
    private int currentItemIndex; // current page index of viewPager
    private ArrayList<NPTableOfContentsItem> contentItems; // holds page labels of course
    private ArrayList<NPNotlar> notes; // hols note items
    private ArrayList<NPWord> glossaryWords; // holds glosssary words of course
    private ArrayList<NPTableOfContentsItem> tableOfContentsItems; // holds sumamry text and references of content pages of course
    /**
     * Set from the npContents size in onConfigured; it is 0 before that, so the page loops and
     * goToPage do nothing until loading ends.
     */
    private int contentCount; // total page count of course
    private CountDownTimer inactivityTimer; // timer to catch user inactivity
    private Timer commitTimer; // timer to save scorm data every 3 minutes
    private TimerTask commitTimerTask; // task to be run by timer to save scorm data every 3 minutes
    private Timer elapsedTimer; // timer to calculate time user spends to attend this course
    private TimerTask elapsedTimerTask; // task to be run by timer to calculate time user spends to attend this course
    public ArrayList<NPApiFunction> apiFunctions = new ArrayList<>();
    /**
     * Id of the page that showPage last displayed; null until the first page is shown, which makes
     * the media position saving and status checks skip.
     */
    public String currentPageId;
    public boolean isMediaCourse = false;
    private String mediaUrl, mediaThumbnailUrl;
    private MediaView mediaView;
    private StartDialog resultDialog;
    private ExitDialog scoreDialog;
    private TimeoutDialog timeoutDialog;
    private CourseLastPageDialog lastPageDialog;
    private ContentPagerAdapter pagerAdapter;
    private ConfigLoader courseLoader;
    private String broadcastAction;
    private ComponentName broadcastComponent;
    /**
     * Set for NPCmsData launches, where initializeSession is skipped, so neither the aicc nor the
     * scorm object is created.
     */
    public boolean usesCmsData = false;
    private View arrowView;
    private FrameLayout overlayLayout;
    private RelativeLayout mainLayout;
    /**
     * Counts navigations away from web pages, see countNavigation.
     */
    private int navigationCounter = 0;
    public String evidToken; // Evid token shared by the media views of the course
    public boolean soundCursorEnabled = true, togglePlayEnabled = true;
    public MediaEventHandler mediaEventHandler = new MediaEventHandler();

    /**
     * Passes the media events of the pages to the tree view's play button, seek bar and time.
     */
    public class MediaEventHandler {
        public void mediaPaused() {
            NPMainActivity.this.treeView.showPlayIcon();
        }

        public void mediaStarted(NPVideoView videoView) {
            NPMainActivity.this.treeView.onVideoStarted(videoView);
        }

        public void mediaPrepared(int sourceType, NPVideoView videoView) {
            NPMainActivity.this.treeView.onVideoPrepared(sourceType, videoView);
        }

        public void mediaProgress(NPVideoView videoView) {
            NPMainActivity.this.treeView.updateMediaTime(videoView);
        }
    }


    /*
    Purpose: Computes the content scale and the margins that fit the course content into the screen.
     */
    private void updateContentScaling() {
        float contentWidth = config.npContentWidth;
        float contentHeight = config.npContentHeight;
        float deviceWidth = (float) this.screenWidth;
        float deviceHeight = (float) this.screenHeight;
        float scale = 1.0F;
        int axis = 0;
        // Takes the smaller of the width and height ratios so all of the content fits. Axis 1
        // means width limited the scale, axis 0 means height did. Example: 1024x768 content on a
        // 1920x1080 screen gives ratios 1.875 and 1.40625, so scale 1.40625 on axis 0.
        float adjusted = deviceWidth / contentWidth;
        float mid = deviceHeight / contentHeight;
        if (adjusted <= mid) {
            scale = adjusted;
            axis = 1;
        } else {
            scale = mid;
        }
        config.scale = scale;
        config.marginAxis = axis;
        // Percentage form of the scale, rounded: 1.40625 becomes 141.
        config.scaleForWeb = (int) Math.round((double) (scale * 100.0F));

        // Vertical space left by the scaled content. On axis 0 this is about 0 because height set
        // the scale; a float result slightly over the screen height gives a negative value, which
        // is flipped.
        int leftover = (int)(deviceHeight - contentHeight * scale);
        if (leftover < 0) leftover *= -1;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // computeLetterboxPadding reads config.scale, so it must run after the scale is stored
        // above.
        int padding = this.computeLetterboxPadding();
        // Axis 0: half the padding goes to left and right and half the leftover to top and bottom.
        // Odd totals add one extra pixel on the right or the bottom. Continuing the example,
        // padding 487 and leftover 0 take the second branch and give margins 243, 0, 243, 1.
        if (axis == 0) {
            int base1 = padding % 2;
            if (base1 == 1 && leftover % 2 == 1) {
                int lrHalf = padding / 2;
                int tbHalf = leftover / 2;
                params.setMargins(lrHalf, tbHalf, lrHalf + 1, tbHalf);
            } else if (base1 == 1 && leftover % 2 == 0) {
                int lrHalf = padding / 2;
                int tbHalf = leftover / 2;
                params.setMargins(lrHalf, tbHalf, lrHalf, tbHalf + 1);
            } else if (base1 == 0 && leftover % 2 == 1) {
                int lrHalf = padding / 2;
                int tbHalf = leftover / 2;
                params.setMargins(lrHalf, tbHalf, lrHalf, tbHalf + 1);
            } else {
                int lrHalf = padding / 2;
                int tbHalf = leftover / 2;
                params.setMargins(lrHalf, tbHalf, lrHalf, tbHalf);
            }
        } else {
            // Axis 1: width set the scale, so the horizontal leftover is recomputed. The whole
            // leftover goes to left and right and half the padding to top and bottom, and odd
            // totals add a pixel on the right, the bottom or both.
            leftover = (int)(deviceWidth - contentWidth * scale);
            if (leftover < 0) leftover *= -1;
            int base2 = padding % 2;
            if (base2 == 1 && leftover % 2 == 1) {
                int tbHalf = padding / 2;
                params.setMargins(leftover, tbHalf, leftover + 1, tbHalf + 1);
            } else if (base2 == 1 && leftover % 2 == 0) {
                int tbHalf = padding / 2;
                params.setMargins(leftover, tbHalf, leftover, tbHalf + 1);
            } else if (base2 == 0 && leftover % 2 == 1) {
                int tbHalf = padding / 2;
                params.setMargins(leftover, tbHalf, leftover + 1, tbHalf);
            } else {
                int tbHalf = padding / 2;
                params.setMargins(leftover, tbHalf, leftover, tbHalf);
            }
        }
        // Stored on config only; this method sets no layout params on any view itself.
        config.marginParams = params;
    }

    private void showScoreDialog() {
        // Progress is saved first, so the score and progress put into the exit dialog reflect the
        // current page state.
        this.saveProgress();

        FragmentTransaction ft = this.getFragmentManager().beginTransaction();
        String commitScore = "0", progress;
        // For type "1" the commit score is always "0" and the progress value is the aicc score;
        // other types take both from the scorm object.
        if (this.interactionType.equals("1")) {
            commitScore = "0";
            progress = String.valueOf(this.aicc.getScore());
        } else {
            commitScore = String.valueOf(this.scorm.getScore());
            progress = String.valueOf(this.scorm.getProgress());
        }

        this.scoreDialog = ExitDialog.newInstance(commitScore, progress, this.interactionType);
        this.scoreDialog.show(ft, "dialog");
    }

    private void loadCourse() {
        // Starts the configuration request and then shows a loading view over the main layout,
        // which onConfigured or onCourseDataFailed later stops. The retry button calls this again,
        // which creates a new loader and a new loading view.
        this.courseLoader = new ConfigLoader(this.projectPath, this.userToken, this.courseType, this);
        this.courseLoader.load();
        this.loadingView = new NPLoadingView(this, false);
        this.addToMainLayout(this.loadingView);
    }

    private boolean readIntentExtras() {
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();

        // Returning false makes onCreate finish the activity.
        if (extras == null) {
            return false;
        }

        // CMS launch: project path, course type and token all come from query parameters of one
        // URL, and no other extras are read.
        if (extras.containsKey("NPCmsData")) {
            this.usesCmsData = true;
            String cmsDataURL = extras.getString("NPCmsData");
            Uri uri = Uri.parse(cmsDataURL);
            this.projectPath = uri.getQueryParameter("projectPath");
            this.courseType = Integer.valueOf(uri.getQueryParameter("courseType"));
            this.userToken = uri.getQueryParameter("token");

            return true;
        } else if (!extras.containsKey("NPCourseBaseHtmlURL") || !extras.containsKey("NPUserToken") || !extras.containsKey("NPUserID") || !extras.containsKey("NP_AICC_OR_SCORM_SYSTEM_ID") || !extras.containsKey("NP_INTERACTION_ID") || !extras.containsKey("NPUnitID") || !extras.containsKey("NPCourseType") || !extras.containsKey("NPActivityID") || !extras.containsKey("NP_IS_STARED")) {
            return false;
        } else {
            // any http/https scheme ends up as https
            this.projectPath = extras.getString("NPCourseBaseHtmlURL").replace("https", "http").replace("http", "https");
            this.userToken = extras.getString("NPUserToken");
            this.userId = extras.getString("NPUserID");

            this.companyName = extras.getString("ARG_APP_COMPANY_NAME");
            this.userCompanyUniqueName = extras.getString("NPUserCompUniqueName");
            extras.getString("NP_AICC_OR_SCORM_SYSTEM_ID");
            this.interactionId = extras.getString("NP_INTERACTION_ID");
            this.interactionType = extras.getString("NP_INTERACTION_TYPE");
            this.unitId = extras.getString("NPUnitID");
            this.courseType = extras.getInt("NPCourseType");
            extras.getString("NPActivityID");
            extras.getBoolean("NP_IS_STARED");
            this.aiccOrScormData = extras.getString("NP_AICC_OR_SCORM_DATA");
            // These optional values fall back to an empty string or null when missing.
            this.courseTitle = extras.getString("NPCourseTitle", "");
            this.evidClientId = extras.getString("EVID_CLIENT_ID", "");
            this.evidServiceUrl = extras.getString("EVID_SERVIVE_URL", "");
            this.broadcastAction = extras.getString("ARG_BROAD_CAST_ACTION", null);
            extras.getString("ARG_BROAD_CAST_APPLICATION_ID", null);
            // Target component for the outgoing broadcasts; when absent, createBroadcastIntent
            // limits them to this package.
            this.broadcastComponent = extras.getParcelable("BROADCAST_COMPONENT_NAME");
            extras.getString("ARG_APP_LANGUAGE_CODE", "tr");
            // Course types 4 and 2 are media courses: they show one MediaView instead of loading a
            // paged configuration.
            if (this.courseType == 4 || this.courseType == 2) {
                this.mediaThumbnailUrl = extras.getString("NPAudioOrVideoThumbnail");
                this.mediaUrl = extras.getString("NPAudioOrVideoURL");
                this.isMediaCourse = true;
            }

            return true;
        }
    }

    public void fetchCourseData() {
        // The result arrives in onPdfReady; courseLoader exists only after loadCourse has run.
        this.courseLoader.fetchTranscriptPdf();
    }

    public NPAicc getAicc() {
        return this.aicc;
    }

    public NPScorm getScorm() {
        return this.scorm;
    }

    public int getCurrentPage() {
        return this.treeView.getCurrentPage();
    }

    public int getContentCount() {
        return this.contentCount;
    }

    public String getCurrentPageId() {
        // Tree view pages start at 1, so page 3 maps to contentItems index 2.
        return this.contentItems.get(this.getCurrentPage() - 1).pageID;
    }

    public String getCurrentPageText() {
        return this.treeView.getCurrentPageText();
    }

    public ArrayList<NPTableOfContentsItem> getTableOfContents() {
        // Gives an empty list before onConfigured fills contentItems; that empty list is new on
        // each call, so items added to it are not kept.
        return this.contentItems != null ? this.contentItems : new ArrayList();
    }

    public ArrayList<NPTableOfContentsItem> getTableOfContentsItems() {
        // Unlike the getters around it, returns null before onConfigured has run.
        return this.tableOfContentsItems;
    }

    public ArrayList<NPNotlar> getNotes() {
        return this.notes != null ? this.notes : new ArrayList();
    }

    public ArrayList<NPWord> getGlossaryWords() {
        return this.glossaryWords != null ? this.glossaryWords : new ArrayList();
    }


    // percentage shown on the tree view's progress bar
    public int getCourseScore() {
        if (this.isMediaCourse) {
            return 0;
        }
        else {
            // Returns 0 until the configuration has pages and sections. Type "1" uses the aicc
            // total score. Types "3" and "-4" round the scorm progress measure half up, e.g. 66.6
            // + 0.5 = 67.1, cast to 67. Any other type gives 0.
            if (this.config != null && this.config.npContents != null && this.config.sections != null) {
                if (this.interactionType.equals("1")) {
                    return this.aicc.calculateTotalScore(this.config.npContents.size(), this.config.sections);
                }
                else {
                    if (this.interactionType.equals("3") || this.interactionType.equals("-4")) {
                        double result = this.scorm.calculateProgressMeasure(this.config.npContents.size(), this.config.sections);
                        return (int)(result + 0.5);
                    }
                }
                return 0;
            }
            else {
                return 0;
            }
        }
    }

    /**
     * Score for the tree view. Type "1" uses the same aicc total as getCourseScore; "3" and "-4"
     * return the scorm score without needing the configuration. Media courses and other types give
     * 0.
     */
    public int getCurrentScore() {
        if (this.isMediaCourse) {
            return 0;
        }
        else {
            if (this.interactionType.equals("1")) {
                if (this.config != null && this.config.npContents != null && this.config.sections != null) {
                    return this.aicc.calculateTotalScore(this.config.npContents.size(), this.config.sections);
                }
                else {
                    return 0;
                }
            }
            else if (this.interactionType.equals("3") || this.interactionType.equals("-4")) {
                return this.scorm.getScore();
            }
        }

        return 0;
    }

    /**
     * Moves the pager to the page saved in the aicc lesson location or the scorm location. If that
     * page is index 0, or nothing matched and lastPageIndex is still 0, the pager may already be
     * on it and would report no selection, so the page is shown directly.
     */
    public void restoreLastPage() {
        if (this.interactionType.equals("1")) {
            this.findPageIndex(this.aicc.getLessonLocation());
        }
        else if (this.interactionType.equals("3") || this.interactionType.equals("-4")) {
            this.findPageIndex(this.scorm.location);
        }

        if (this.lastPageIndex == 0) {
            this.showPage(this.lastPageIndex);
        }

    }

    /**
     * Both paths open the last page dialog with the current score; the scorm path first copies
     * scoreSetByContent from the configuration into the scorm object. Other types do nothing.
     */
    public void showFinalScore() {
        if (this.interactionType.equals("1")) {
            this.showLastPageDialog("" + this.getCurrentScore());
        }
        else if (this.interactionType.equals("3") || this.interactionType.equals("-4")) {
            this.scorm.scoreSetByContent = this.config.scoreSetByContent;
            this.showLastPageDialog("" + this.getCurrentScore());
        }

    }

    /**
     * Builds the progress object from the launch data string. The interaction and unit ids must be
     * numeric strings or parseInt throws. Any type other than "1" gets a scorm object.
     */
    public void initializeSession() {
        if (this.interactionType.equals("1")) {
            this.aicc = new NPAicc(Integer.parseInt(this.interactionId), Integer.parseInt(this.unitId), 0);
            this.aicc.parseAiccString(this.aiccOrScormData);
            this.aicc.startTime = System.currentTimeMillis();
        }
        else {
            this.scorm = new NPScorm(this.aiccOrScormData, false);
            this.scorm.setScormValues(Integer.parseInt(this.interactionId), Integer.parseInt(this.unitId), 3);
            this.scorm.startTime = System.currentTimeMillis();
        }

    }

    public void startCommitTimer() {
        this.commitTimerTask = new TimerTask() {
            @Override
            public void run() {
                // commitScormData reads the tree view and changes the SCORM lists that the UI
                // thread uses, so it runs there.
                NPMainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NPMainActivity.this.commitScormData();
                    }
                });
            }
        };
        // A new Timer is made on each call because a cancelled java.util.Timer cannot schedule
        // again. The first commit runs after 3 minutes (180000 ms) and then every 3 minutes until
        // cancelTimers.
        this.commitTimer = new Timer();
        this.commitTimer.schedule(this.commitTimerTask, 180000L, 180000L);
    }

    private void saveProgress() {
        // Type "1" marks headers visited, stamps the end time, then fills the aicc object with
        // location, score, status and comments. Media courses take location, score and status from
        // the media view, others from the configuration.
        if (this.interactionType.equals("1")) {
            visitHeaderItems();
            this.aicc.endTime = System.currentTimeMillis();
            this.aicc.setLessonLocation(this.currentPageId);
            // sendCourseData later sends this command together with the aicc data.
            this.aicc.setCommand("putParam");
            if (this.isMediaCourse) {
                this.aicc.setLessonLocation(this.mediaView.getLastLocation());
                this.aicc.setScore(this.mediaView.getMediaScore());
                this.aicc.setLessonStatus(this.mediaView.getMediaStatus());
            }
            else {
                this.aicc.setLessonLocation(this.currentPageId);
                if (this.config != null) {
                    this.aicc.calculateScoreAndStatus(this.config.npPassTrashold, this.config.npContents.size(), this.config.sections);
                }
            }

            this.aicc.setComments(this.treeView.getComments());
        }
        else {
            this.commitScormData();
        }

    }

    public void visitHeaderItems() {
        // Recomputes the visited flag of each top-level header in the table of contents, and of
        // nested headers through updateItemVisited; media courses are skipped.
        if (this.isMediaCourse) {
            return;
        }
        if (this.config != null) {
            int tocSize = this.config.npTableOfContents.size();

            for(int i = 0; i < tocSize; ++i) {
                NPTableOfContentsItem item = this.config.npTableOfContents.get(i);
                if (item.isHeader) {
                    this.updateItemVisited(item);
                }
            }
        }

    }

    public void countNavigation() {
        // Only for types "3" and "-4", every fifth call commits: counts 5, 10, 15 and so on. The
        // counter grows for other types too.
        ++this.navigationCounter;
        if ((this.interactionType.equals("3") || this.interactionType.equals("-4")) && this.navigationCounter % 5 == 0) {
            this.commitScormData();
        }

    }

    public void commitScormData() {
        Log.wtf("NativePlayer", "commitScormData");

        // Updates the scorm object in memory (visited headers, location, score, status, comments);
        // this method sends no broadcast, sendCourseData does. Any exception, such as a null
        // config before loading ends, is dropped so timer and navigation callers carry on.
        try {
            if (this.interactionType.equals("3") || this.interactionType.equals("-4")) {
                this.visitHeaderItems();
                this.scorm.command = "commit";
                this.scorm.location = this.currentPageId;
                this.scorm.calculateScoreAndStatus(this.config.npPassTrashold, this.config.npContents.size(), this.config.sections);

                this.scorm.setComments(this.treeView.getComments());
            }
        } catch (Exception e) {
        }

    }

    public void prepareSuspendData() {
        // Rebuilds the scorm suspend data from the table of contents when none was restored, or
        // when its page status count differs from the number of entries, e.g. 12 stored statuses
        // for a 14-entry table.
        if (this.interactionType.equals("3") || this.interactionType.equals("-4")) {
            String suspendData = this.scorm.suspendData;
            if (suspendData == null || suspendData.equals("") || this.scorm.pageStatues.size() != this.config.npTableOfContents.size()) {
                this.scorm.generateSuspendDataWithContents(this.config.npTableOfContents);
            }
        }

    }

    public void syncVisitedStatus() {
        // Marks a content page visited when its identifier is in the restored completed labels
        // (aicc) or visited labels (scorm); flags are only set to true here, never cleared.
        for(int i = 0; i < this.config.npContents.size(); ++i) {
            NPTableOfContentsItem item = this.config.npContents.get(i);
            if (this.interactionType.equals("1")) {
                if (this.aicc.getCompletedPageLabels().contains(item.identifier)) {
                    item.didVisited = true;
                }
            }
            else if ((this.interactionType.equals("3") || this.interactionType.equals("-4")) && this.scorm.visitedPageLabels.contains(item.identifier)) {
                item.didVisited = true;
            }
        }

    }

    public void checkScoreAndShowResult() {
        String progress, name, commitScore;
        // For type "1" the commit score is "0" and progress is the aicc score; other types read
        // name, score and progress from the scorm object after copying scoreSetByContent into it.
        if (this.interactionType.equals("1")) {
            name = this.aicc.getStudentName();
            progress = String.valueOf(this.aicc.getScore());
            commitScore = "0";
        }
        else {
            this.scorm.scoreSetByContent = this.config.scoreSetByContent;
            name = this.scorm.learnerName;
            commitScore = String.valueOf(this.scorm.getScore());
            progress = String.valueOf(this.scorm.getProgress());
        }

        try {
            // Progress above 0 means there is earlier work, so the start dialog is shown. At 0 the
            // course simply starts at page 0.
            if (Integer.parseInt(progress) > 0) {
                this.showResultDialog(name, commitScore, progress, this.interactionType);
            } else {
                this.restartCourse();
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            if(!this.isFinishing())
                this.finish();
        }

    }

    public void cancelTimers() {
        // Null checks let a second call do nothing, e.g. finishCourse after onPause. Clearing the
        // fields lets resetInactivityTimer and startCommitTimer build new timers.
        if (this.commitTimer != null) {
            this.commitTimer.cancel();
            this.commitTimer = null;
        }

        if (this.elapsedTimer != null) {
            this.elapsedTimer.cancel();
            this.elapsedTimer = null;
        }

        if (this.inactivityTimer != null) {
            this.inactivityTimer.cancel();
            this.inactivityTimer = null;
        }

    }

    public void showHideMenu(View view) {
        // Toggles the bar: it asks for it visible when the tree view is not VISIBLE (0) and hidden
        // when it is.
        this.showHideNavigationBar(this.treeView.getVisibilities() != 0);
    }

    public void showTreeView(View view) {
        // lastPageDialog must have been shown before, as it is dismissed without a null check.
        this.lastPageDialog.dismiss();
        this.showHideMenu(null);
    }

    public boolean isTablet() {
        return this.getResources().getBoolean(BoolRes.isTablet);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // The base context is wrapped with the saved language before any resources load, so the
        // activity's strings use that language.
        super.attachBaseContext(applyLanguage(context));
    }

    private Context applyLanguage(Context context) {
        // The language code comes from private preferences and defaults to "tr". Locale.setDefault
        // also changes the default locale for the whole process.
        SharedPreferences prefs = context.getSharedPreferences("NATIVE_PLAYER_LANGUAGE_PREFS", MODE_PRIVATE);
        String lang = prefs.getString("NATIVE_PLAYER_LANGUAGE", "tr");
        if (lang == null) lang = "tr";
        Locale newLocale = new Locale(lang);
        Locale.setDefault(newLocale);

        // Above API 24 a new configuration context is created; older versions update the existing
        // resources in place.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            return createLocaleContext(context, newLocale);
        } else {
            return setLocaleLegacy(context, newLocale);
        }
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private Context createLocaleContext(Context context, Locale locale) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    @SuppressWarnings("deprecation")
    private Context setLocaleLegacy(Context context, Locale locale) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return context;
    }

    private void updateFragmentVisibility(int newPos) {
        // Resumes the fragment at newPos and pauses every other page fragment that exists; passing
        // -1 pauses them all.
        for(int i = 0; i < getContentCount(); ++i) {
            Fragment fragment = getFragmentAt(i);
            if (fragment != null) {
                if (i == newPos) {
                    resumeFragment(fragment);
                }
                else {
                    pauseFragment(fragment);
                }
            }
        }

    }

    public void resumeFragment(Fragment fragment) {
        // Each page kind has its own start action: web pages load, question and image pages start
        // audio, and media pages set up their video view. Other fragments and null are ignored.
        if (fragment instanceof NPWebViewFragment) {
            ((NPWebViewFragment) fragment).loadPage();
        }
        else if (fragment instanceof QuestionPageFragment) {
            ((QuestionPageFragment) fragment).startAudio();
        }
        else if (fragment instanceof MediaPageFragment) {
            ((MediaPageFragment) fragment).setupVideoView();
        }
        else if (fragment instanceof ImagePageFragment) {
            ((ImagePageFragment) fragment).playAudio();
        }
    }

    public void pauseFragment(Fragment fragment) {
        // Counterpart of resumeFragment: web pages clean up, question pages reset, and media and
        // image pages reset; other fragments and null are ignored.
        if (fragment instanceof NPWebViewFragment) {
            ((NPWebViewFragment) fragment).cleanUp();
        }
        else if (fragment instanceof QuestionPageFragment) {
            ((QuestionPageFragment) fragment).resetQuestion();
        }
        else if (fragment instanceof MediaPageFragment) {
            ((MediaPageFragment) fragment).resetPage();
        }
        else if (fragment instanceof ImagePageFragment) {
            ((ImagePageFragment) fragment).resetPage();
        }

    }

    public void refreshTreeView(boolean hardRefresh) {
        this.treeView.setListVisible(hardRefresh);
    }

    public void restartCourse() {
        // goToPage moves the pager to page 0; refreshCurrentPage then redraws the current page,
        // which covers the case where the pager was already on page 0 and reported no change.
        this.goToPage(0);
        this.refreshCurrentPage();
    }

    public void finishCourse(int courseFinishType) {
        // isFinishing lets this run only once: onStop calls it again after finish(), and after an
        // exit through finish() alone it is skipped, so nothing is sent.
        if (!this.isFinishing()) {
            // Before fragments are paused below, the playback position of the current page's media
            // is saved, except for source type 3.
            if (getFragmentAt(currentItemIndex) != null) {
                Fragment fragment = getFragmentAt(currentItemIndex);
                if (fragment != null && fragment instanceof NPWebViewFragment) {
                    if(this.currentPageId != null) {
                        NPWebViewFragment webviewFragment = (NPWebViewFragment) fragment;
                        if(webviewFragment.videoView != null && webviewFragment.videoView.getSourceType() != 3) {
                            this.saveVideoPosition(webviewFragment.videoView.getCurrentPosition(), webviewFragment.videoView.getMax());
                        }
                    }
                } else if (fragment != null && fragment instanceof ImagePageFragment) {
                    if(this.currentPageId != null) {
                        ImagePageFragment imageFragment = (ImagePageFragment)fragment;
                        if(imageFragment.mediaView != null && imageFragment.mediaView.getSourceType() != 3) {
                            this.saveVideoPosition(imageFragment.mediaView.getCurrentPosition(), imageFragment.mediaView.getMax());
                        }
                    }
                } else if (fragment != null && fragment instanceof MediaPageFragment) {
                    if(this.currentPageId != null) {
                        MediaPageFragment mediaFragment = (MediaPageFragment) fragment;
                        if(mediaFragment.videoView != null && mediaFragment.videoView.getSourceType() != 3) {
                            this.saveVideoPosition(mediaFragment.videoView.getCurrentPosition(), mediaFragment.videoView.getMax());
                        }
                    }
                }
            }
            // kapatılacağında ilgili fragmenti hem durduracağı için burada bu işlemi yapıyor
            updateFragmentVisibility(-1);
            // Stops the timers, stores the final progress and broadcasts it before the activity
            // finishes.
            cancelTimers();
            saveProgress();
            sendCourseData(courseFinishType);
            this.finish();
        }
    }

    public void resetInactivityTimer() {
        if (this.inactivityTimer != null) {
            this.inactivityTimer.cancel();
        }
        // Starts a 20 minute countdown (1200000 ms) that replaces the previous one. Its 1 second
        // ticks do nothing, and the timeout dialog appears only if no further call resets it in
        // time; dispatchTouchEvent calls this on every touch.
        this.inactivityTimer = new CountDownTimer((1200000L), 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                NPMainActivity.this.showTimeoutDialog();
            }
        }.start();
    }

    public int findPageIndex(String pageId) {
        // Linear search by page id. On a match it records lastPageIndex, moves the pager and
        // returns the index. With no match it returns -1 and changes nothing. Only the first
        // contentCount entries are searched, so nothing matches before onConfigured.
        for(int i = 0; i < this.contentCount; ++i) {
            if (this.config.npContents.get(i).pageID.equals(pageId)) {
                this.lastPageIndex = i;
                this.setCurrentPage(i);
                return i;
            }
        }
        return -1;
    }

    public void goToPageByLabel(String label) {
        for(int i = 0; i < this.contentCount; ++i) {
            if (this.config.npContents.get(i).label.equals(label)) {
                // lastPage is the current page counted from 0. ViewPager reports no selection for
                // the item it already shows, so in that case the page is shown directly.
                int lastPage = this.getCurrentPage() - 1;
                this.setCurrentPage(i);
                if (lastPage == i) {
                    this.showPage(i);
                }
                break;
            }
        }

    }

    public void setCurrentPage(int index) {
        this.viewPager.setCurrentItem(index);
    }

    public void showLastPageDialog(String commitScore) {
        FragmentTransaction ft = this.getFragmentManager().beginTransaction();
        this.lastPageDialog = CourseLastPageDialog.newInstance(commitScore);
        this.lastPageDialog.show(ft, "lastPageDialog");
    }

    @Override
    public void refreshCurrentPage() {
        // Rebuilds the adapter pages and redisplays the current page. It also clears the swipe
        // hint and pushes fresh progress, score and the page number (counted from 1) to the tree
        // view.
        this.viewPager.getAdapter().notifyDataSetChanged();
        this.showPage(this.currentItemIndex);
        this.overlayLayout.setVisibility(View.GONE);
        this.treeView.hideNextHint();
        this.treeView.setCurrentPage(this.currentItemIndex + 1);
        if (this.treeView != null) {
            this.treeView.progressPercent = this.getCourseScore();
            this.treeView.score = this.getCurrentScore();
            this.treeView.currentPage = this.currentItemIndex + 1;
            this.treeView.updateProgressTexts();
        }
    }

    @Override
    public void onNextPage() {
        // The status code is read only from web, image or media pages once a page id is set.
        // Otherwise it stays empty, and only free navigation lets the user move on.
        String pageStatusCode = "";
        Fragment fragment = getFragmentAt(this.currentItemIndex);
        if (fragment != null && this.currentPageId != null) {
            if (fragment instanceof NPWebViewFragment) {
                pageStatusCode = ((NPWebViewFragment)fragment).getPageStatusCode();
            } else if (fragment instanceof ImagePageFragment) {
                pageStatusCode = ((ImagePageFragment) fragment).getPageStatusCode();
            } else if (fragment instanceof MediaPageFragment) {
                pageStatusCode = ((MediaPageFragment) fragment).getPageStatusCode();
            }
        }

        // without free navigation the next page opens only once the current one is completed
        if (this.config.npNavigationEnable || pageStatusCode.equals("c")) {
            this.setCurrentPage(this.currentItemIndex + 1);
        }

    }

    @Override
    public void onPreviousPage() {
        // No bounds check here; ViewPager clamps an index below 0 to the first page.
        this.setCurrentPage(this.currentItemIndex - 1);
    }

    @Override
    public void onSeek(int pos) {
        // The seek value sets volume on web pages and playback position on media pages; other page
        // kinds ignore it.
        Fragment frag = this.getFragmentAt(this.currentItemIndex);
        if (frag instanceof NPWebViewFragment) {
            ((NPWebViewFragment)frag).setVolume(pos);
        } else if (frag instanceof MediaPageFragment) {
            ((MediaPageFragment)frag).seekTo(pos);
        }

    }

    @Override
    public void onPlayPauseClicked(ImageButton btn) {
        // Toggles playback on the current web or media page; other page kinds ignore the click.
        Fragment frag = this.getFragmentAt(this.currentItemIndex);
        if (frag instanceof NPWebViewFragment) {
            ((NPWebViewFragment)frag).togglePlayback();
        } else if (frag instanceof MediaPageFragment) {
            ((MediaPageFragment)frag).togglePlayback();
        }

    }

    @Override
    public void onCourseDataFailed() {
        this.loadingView.stopLoading();
        Log.e("NP", "getCourseDataDidFailWithError");

        // The error dialog has two actions: exit closes the activity, and retry runs loadCourse
        // again and dismisses the dialog.
        final ErrorDialog errorDialog = this.showErrorDialog();
        errorDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == IdResources.exitCourse) {
                    NPMainActivity.this.finish();
                } else if (id == IdResources.try_again) {
                    NPMainActivity.this.loadCourse();
                    errorDialog.dismiss();
                }

            }
        });
    }

    public ErrorDialog showErrorDialog() {
        FragmentTransaction ft = this.getFragmentManager().beginTransaction();
        String tag = "error_dialog";
        // Any dialog already under "error_dialog" is removed in its own committed transaction
        // before the new one is shown. The dialog is returned even if showing it failed, so the
        // caller can still set its listener.
        android.app.Fragment prev = this.getFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            this.getFragmentManager().beginTransaction().remove(prev).commit();
        }

        ErrorDialog errorDialog = ErrorDialog.getInstance();
        try {
            errorDialog.show(ft, tag);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            if(!this.isFinishing())
                this.finish();
        }

        return errorDialog;
    }

    @Override
    public void onPdfReady(boolean ready) {
        // Only reports the transcript download result to the user as a toast.
        if (ready) {
            Toast.makeText(this.getApplicationContext(), StringRes.download_succeeded, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this.getApplicationContext(), StringRes.download_failed, Toast.LENGTH_LONG).show();
        }

    }

    public void showSwipeHint() {
        this.overlayLayout.setVisibility(View.VISIBLE);
        // Shows the overlay and slides the arrow from 100 px right of its place back to it over 1
        // second, twice, since one repeat is set.
        Animation animation = new TranslateAnimation(100.0F, 0.0F, 0.0F, 0.0F);
        animation.setDuration(1000L);
        animation.setRepeatCount(1);
        this.arrowView.startAnimation(animation);
        this.treeView.showNextHint();
    }

    public void continueCourse(View view) {
        // Dismisses whichever of the start and last page dialogs exist, returns to the saved page
        // and restarts the inactivity countdown.
        if (this.resultDialog != null) {
            this.resultDialog.dismiss();
        }

        if (this.lastPageDialog != null) {
            this.lastPageDialog.dismiss();
        }

        this.restoreLastPage();
        this.resetInactivityTimer();
    }

    public void startOverCourse(View view) {
        // Same dialog handling as continueCourse, but the course restarts at page 0.
        if (this.resultDialog != null) {
            this.resultDialog.dismiss();
        }

        if (this.lastPageDialog != null) {
            this.lastPageDialog.dismiss();
        }

        this.restartCourse();
        this.resetInactivityTimer();
    }

    public void showTimeoutDialog() {
        // Skipped when the activity is already finishing.
        if (!this.isFinishing()) {
            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            this.timeoutDialog = TimeoutDialog.newInstance();

            this.timeoutDialog.show(transaction, "timeoutDialog");
        }

    }

    private void showResultDialog(String name, String commitScore, String progress, String interactionType) {
        FragmentTransaction ft = this.getFragmentManager().beginTransaction();

        this.resultDialog = StartDialog.newInstance(name, commitScore, progress, interactionType);
        // Not cancelable, so the user has to pick one of the dialog's actions.
        this.resultDialog.setCancelable(false);
        this.resultDialog.show(ft, "dialog");
    }

    public void sendInteraction(String pageId) {
        // Always uses the scorm object, whatever the interaction type. A null page id sends
        // nothing, though the intent is still built.
        Intent uintentInfo = this.createBroadcastIntent("courseData");

        Log.wtf("NativePlayer", "sendInteraction");
        if (pageId != null) {
            String courseAiccOrScormSata = this.scorm.getInteractionStringWithInteractionID(pageId);
            this.scorm.command = "commit";
            uintentInfo.putExtra("courseAiccOrScormData", courseAiccOrScormSata);
            uintentInfo.putExtra("command", "commit");
            this.broadcastCourseIntent(uintentInfo);
        }

    }

    public void setPageVisited(String pageIdentifier, boolean didVisit) {
        // When marking a page visited, the current web page gets a pageComplete event, even if it
        // is not the page named. The label lists skip duplicates on add and remove one occurrence
        // on clear, and the tree view is updated in every case.
        if (didVisit) {
            Fragment frag = this.getFragmentAt(this.currentItemIndex);
            if (frag instanceof NPWebViewFragment) {
                ((NPWebViewFragment)frag).invokeListener("pageComplete", (String)null);
            }
        }

        if (this.interactionType.equals("1")) {
            if (didVisit) {
                if (!this.aicc.getCompletedPageLabels().contains(pageIdentifier)) {
                    this.aicc.getCompletedPageLabels().add(pageIdentifier);
                }
            } else {
                this.aicc.getCompletedPageLabels().remove(pageIdentifier);
            }
        } else if (didVisit) {
            if (!this.scorm.visitedPageLabels.contains(pageIdentifier)) {
                this.scorm.visitedPageLabels.add(pageIdentifier);
            }
        } else {
            this.scorm.visitedPageLabels.remove(pageIdentifier);
        }

        this.treeView.setVisitedPage(pageIdentifier);
    }

    public void updateItemVisited(NPTableOfContentsItem item) {
        // Works bottom-up, so nested headers are settled before their parent counts them. A header
        // with no children counts as visited (0 of 0). With 3 children of which 2 are visited, the
        // header is marked unvisited and its id leaves the visited labels.
        int visitedChildren = 0;
        int itemSize = item.subItems.size();

        for(int i = 0; i < itemSize; ++i) {
            NPTableOfContentsItem subItem = item.subItems.get(i);
            if (subItem.isHeader) {
                this.updateItemVisited(subItem);
            }

            if (subItem.didVisited) {
                ++visitedChildren;
            }
        }

        // a header counts as visited once all of its children are
        item.didVisited = visitedChildren == itemSize;
        this.setPageVisited(item.pageID, item.didVisited);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave at once; like the tree view's exit action, it opens the exit score
        // dialog.
        this.showScoreDialog();
    }

    @Override
    public void onExitRequested() {
        this.showScoreDialog();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so touches on the main layout go on to other handlers; inactivity is
        // tracked in dispatchTouchEvent instead.
        return false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_npmain);
        this.hideStatusBar();
        // Keeps the screen on while the course runs; the display size is read only here.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.screenWidth = size.x;
        this.screenHeight = size.y;
        // Elapsed seconds start counting at once and then go up every second on a background Timer
        // thread.
        this.elapsedTimerTask = new TimerTask() {
            @Override
            public void run() {
                ++NPMainActivity.this.elapsedSeconds;
            }
        };
        this.elapsedTimer = new Timer();
        this.elapsedTimer.schedule(this.elapsedTimerTask, 0L, 1000L);
        // Views are bound before the launch data is handled because the media branch and the page
        // listener use treeView and the main layout.
        this.bindViews();
        if (this.readIntentExtras()) {
            // CMS launches carry no session data, so no aicc or scorm object is created for them.
            if (!this.usesCmsData) this.initializeSession();
            if (this.isMediaCourse) {
                // Course type 2 gives media type 2, and type 4 gives media type 3.
                int mediaType = this.courseType == 2 ? 2 : 3;
                this.mediaView = new MediaView(this, this.mediaUrl, this.mediaThumbnailUrl, mediaType, true);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.mediaView.setLayoutParams(params);
                this.addToMainLayout(this.mediaView);
                // Sets the tree view to simple mode and raises the menu button and tree view above
                // the media view just added.
                this.treeView.simpleMode = true;
                this.findViewById(IdResources.npNavBarBtn).bringToFront();
                this.treeView.bringToFront();
                this.treeView.setCourseTitle(this.courseTitle);
                // The media branch resumes from the aicc lesson location, so it needs the aicc
                // object made for interaction type "1". A literal "null" or an empty location
                // means start at 0.
                if (this.aicc.getLessonLocation().equalsIgnoreCase("null")) {
                    this.aicc.setLessonLocation("0");
                }

                String resumeLocation = this.aicc.getLessonLocation();
                if (resumeLocation == null || resumeLocation.length() == 0) {
                    resumeLocation = "0";
                }

                // lesson location holds the media position in seconds
                float resumePosition = Float.valueOf(resumeLocation);
                // The float is cut to whole seconds before it is turned into milliseconds: "12.7"
                // gives 12000.
                this.mediaView.resumePosition = (int)resumePosition * 1000;
            } else {
                this.loadCourse();
            }
        } else {
            // Missing or incomplete extras end the activity at once.
            Log.e("MISSIN OR INVALID DATA", "THERE ARE MISSING DATA PLEASE PUT EXTRA ALL THE REQUEIRED DATA");
            this.finish();
        }

    }

    private void hideStatusBar() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Timers stop whenever the activity leaves the foreground.
        this.cancelTimers();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping ends the course: progress is saved and broadcast, and the activity finishes.
        this.finishCourse(0);
    }

    public void scrollToPage(int pageIndex, boolean instant) {
        this.viewPager.updatePaginationState(pageIndex, instant);
    }

    public void goToPage(int pageIndex) {
        // Indexes outside 0 to contentCount - 1 are ignored, so nothing happens before the
        // configuration loads.
        if (pageIndex < this.contentCount && pageIndex >= 0) {
            this.treeView.hideNextHint();
            this.setCurrentPage(pageIndex);
            this.treeView.setCurrentPage(pageIndex + 1);
        }

    }

    private void showPage(int pageIndex) {
        try {
            // frag is the outgoing page, since currentItemIndex still holds the old index here. A
            // web page gets prev or next by comparing the old and new indexes, then
            // allNavigationActions, and counts as one navigation.
            Fragment frag = this.getFragmentAt(this.currentItemIndex);
            NPWebViewFragment webFragment;
            if (frag != null && frag instanceof NPWebViewFragment) {
                webFragment = (NPWebViewFragment)frag;
                this.countNavigation();
                if (this.currentItemIndex > pageIndex) {
                    webFragment.invokeListener("prev", (String)null);
                } else {
                    webFragment.invokeListener("next", (String)null);
                }

                webFragment.invokeListener("allNavigationActions", (String)null);
                // Positions are saved only for prepared players whose source type is not 3. They
                // are saved before currentPageId changes below, because saveVideoPosition stores
                // them under the current page id.
                if (this.currentPageId != null && webFragment.videoView != null && webFragment.videoView.getSourceType() != 3 && webFragment.videoView.prepared) {
                    this.saveVideoPosition(webFragment.videoView.getCurrentPosition(), webFragment.videoView.getMax());
                }
            } else {
                MediaPageFragment mediaFragment;
                if (frag != null && frag instanceof MediaPageFragment) {
                    mediaFragment = (MediaPageFragment)frag;
                    if (this.currentPageId != null && mediaFragment.videoView != null && mediaFragment.videoView.getSourceType() != 3 && mediaFragment.videoView.prepared) {
                        this.saveVideoPosition(mediaFragment.videoView.getCurrentPosition(), mediaFragment.videoView.getMax());
                    }
                } else if (frag != null && frag instanceof ImagePageFragment && this.currentPageId != null && ((ImagePageFragment)frag).mediaView != null && ((ImagePageFragment)frag).mediaView.getSourceType() != 3 && ((ImagePageFragment)frag).mediaView.prepared) {
                    this.saveVideoPosition(((ImagePageFragment)frag).mediaView.getCurrentPosition(), ((ImagePageFragment)frag).mediaView.getMax());
                }
            }

            // From here the new page is current: its id, title and tree view contents follow, then
            // fragments are resumed or paused.
            this.currentItemIndex = pageIndex;
            NPTableOfContentsItem item = this.config.npContents.get(pageIndex);
            this.currentPageId = item.pageID;
            this.treeView.setCourseTitle(item.title);
            this.treeView.setTreeView(item);
            this.treeView.resetPages();
            this.treeView.refreshTree();
            this.treeView.currentPage = this.currentItemIndex + 1;
            this.updateFragmentVisibility(pageIndex);
            this.treeView.selectPageById(this.getCurrentPageId());
            this.treeView.refreshPages();
            this.treeView.refreshAudioPages();
            // Reaching the last page (except when it is the only page) with a score under 100
            // opens the final score dialog, but only when lastPageControlEnable is on.
            if (pageIndex > 0 && pageIndex == this.contentCount - 1 && this.getCurrentScore() < 100 && this.treeView.mediaActive) {
                this.showFinalScore();
            }

        } catch (Exception localException) {
            // Any exception, such as an index outside npContents, ends the update silently.
            localException.fillInStackTrace();
        }
    }

    private void addToMainLayout(View view) {
        ((RelativeLayout)this.findViewById(IdResources.npMainActivityLayout)).addView(view);
    }

    private void removeFromMainLayout(View child) {
        ((RelativeLayout)this.findViewById(IdResources.npMainActivityLayout)).removeView(child);
    }

    private void bindViews() {
        // Registers this activity as the tree view delegate and adds the page listener, so it must
        // run before any page change.
        this.mainLayout = (RelativeLayout)this.findViewById(IdResources.npMainActivityLayout);
        this.viewPager = (NPFragmentPager)this.findViewById(IdResources.npFragmentPager);
        this.treeView = (NPTreeView)this.findViewById(IdResources.npTreeViewLayout);
        this.treeView.setDelegate(this);
        this.arrowView = this.findViewById(IdResources.npArrowImage);
        this.overlayLayout = (FrameLayout)this.findViewById(IdResources.layout_wonk);
        this.setupPageListener();
    }

    private void setupPageListener() {
        this.mainLayout.setOnTouchListener(this);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Makes the first page's selection run once, since ViewPager does not call
            // onPageSelected for the page it starts on. It waits for the pager to be at rest and
            // skips while a start dialog exists.
            boolean didSelect = true;

            @Override
            public void onPageScrolled(int position, float offset, int offsetPx) {
                // selects the first page once, when no result dialog is shown
                if (this.didSelect && offset == 0.0F && offsetPx == 0 && NPMainActivity.this.resultDialog == null) {
                    this.onPageSelected(0);
                    this.didSelect = false;
                }

            }

            @Override
            public void onPageSelected(int currentIndex) {
                Log.e("on pge selected pos", "" + currentIndex);
                NPMainActivity.this.showPage(currentIndex);
                NPMainActivity.this.overlayLayout.setVisibility(View.GONE);
                NPMainActivity.this.treeView.hideNextHint();
                NPMainActivity.this.treeView.setCurrentPage(currentIndex + 1);
                if (NPMainActivity.this.treeView != null) {
                    NPMainActivity.this.treeView.progressPercent = NPMainActivity.this.getCourseScore();
                    NPMainActivity.this.treeView.score = NPMainActivity.this.getCurrentScore();
                    NPMainActivity.this.treeView.currentPage = NPMainActivity.this.currentItemIndex + 1;
                    NPMainActivity.this.treeView.updateProgressTexts();
                }

            }

            @Override
            public void onPageScrollStateChanged(int scrollState) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING: once the user starts dragging, the
                // swipe hint is hidden.
                if (scrollState == 1) {
                    NPMainActivity.this.overlayLayout.setVisibility(View.GONE);
                    NPMainActivity.this.treeView.hideNextHint();
                }

            }
        });
    }

    public void markPageByLabel(String label, boolean visited) {
        // Only the first page with the label is marked; an unknown label changes nothing.
        for(int i = 0; i < this.contentCount; ++i) {
            if (this.config.npContents.get(i).label.equals(label)) {
                this.setPageVisited(this.config.npContents.get(i).pageID, visited);
                break;
            }
        }

    }

    public void showHideNavigationBar(final boolean visible) {
        // The menu button changes only on a real switch. Showing while the tree view is GONE (8)
        // makes it opaque with the close icon; hiding while it is VISIBLE (0) dims it to 0.4 alpha
        // with the open icon. Progress values are refreshed before the tree view is shown or
        // hidden.
        ImageButton menuButton = (ImageButton)this.findViewById(IdResources.npNavBarBtn);
        if (visible) {
            if (this.treeView.getVisibilities() == 8) {
                menuButton.setAlpha(1.0F);
                menuButton.setImageResource(Drawables.altust_bar_kapat);
            }
        } else if (this.treeView.getVisibilities() == 0) {
            menuButton.setAlpha(0.4F);
            menuButton.setImageResource(Drawables.altust_bar_ac);
        }

        this.treeView.progressPercent = this.getCourseScore();
        this.treeView.score = this.getCurrentScore();
        this.treeView.currentPage = this.currentItemIndex + 1;
        this.treeView.setTreeVisible(this.currentPageId, visible);
    }

    public void saveVideoPosition(int currentPosition, int maxPosition) {
        // Stores the current and maximum positions as strings under currentPageId; type "1" writes
        // to the aicc object, any other type to the scorm object.
        if (this.interactionType.equals("1")) {
            this.aicc.addVideoLastLocation(this.currentPageId, String.valueOf(currentPosition), String.valueOf(maxPosition));
        }
        else {
            this.scorm.addVideoLastLocation(this.currentPageId, String.valueOf(currentPosition), String.valueOf(maxPosition));
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        System.out.println("Main Activity Touch");
        // Each touch anywhere in the window restarts the inactivity countdown before normal
        // dispatch.
        this.resetInactivityTimer();
        return super.dispatchTouchEvent(event);
    }

    public void setNavigationEnabled(boolean isEnabled) {
        this.treeView.setListVisibility(isEnabled);
    }

    public Fragment getFragmentAt(int index) {
        // Returns null before onConfigured sets the adapter, and also for pages whose fragment is
        // not in the fragment manager, so callers check for null or use instanceof.
        if (this.viewPager != null && this.pagerAdapter != null) {
            // tag under which the pager adapter keeps its page fragments
            return this.getSupportFragmentManager().findFragmentByTag("android:switcher:" + this.viewPager.getId() + ":" + this.pagerAdapter.getItemId(index));
        }
        else {
            return null;
        }
    }

    public Intent createBroadcastIntent(String broadCastType) {
        // Falls back to a fixed default action when the launcher gave none.
        String action = this.broadcastAction == null ? "androidx.multidex.NpBroadcastReciever.CUSTOM_INTENT" : this.broadcastAction;

        Intent courseData = new Intent();
        courseData.setAction(action);
        courseData.setComponent(this.broadcastComponent);
        // without a component the broadcast stays inside this app
        if (this.broadcastComponent == null) courseData.setPackage(this.getPackageName());
        courseData.putExtra("broadcastType", broadCastType);
        return courseData;
    }

    public void broadcastCourseIntent(Intent courseData) {
        // Adds the session identity (unit, interaction type and id, user, company) to each
        // broadcast. Both the "compnayName" and "companyName" keys are filled, with different
        // fields.
        courseData.putExtra("unitID", this.unitId);
        courseData.putExtra("interactionType", this.interactionType);
        courseData.putExtra("interactionID", this.interactionId);
        courseData.putExtra("userID", this.userId);
        courseData.putExtra("compnayName", this.userCompanyUniqueName);
        courseData.putExtra("companyName", this.companyName);
        // a copy, so the caller can reuse its intent for the next command
        this.sendBroadcast(new Intent(courseData));
    }

    public void setPaginationReversed(boolean toReverse) {
        // Passes 0 to the pager when reversed and -1 otherwise, and copies the flag into the tree
        // view's restoreFlag.
        this.treeView.restoreFlag = toReverse;
        this.viewPager.setPaginationDirection(toReverse ? 0 : -1);
    }

    public void jumpToPage(String pageId) {
        // findPageIndex already moves the pager; showPage and resumeFragment then run directly, so
        // the page is set up even when the pager stays on the same item.
        int pageIndex = this.findPageIndex(pageId);
        this.showPage(pageIndex);
        this.viewPager.setCurrentItem(pageIndex);
        Fragment frag = this.getFragmentAt(pageIndex);
        this.resumeFragment(frag);
    }

    private void sendCourseData(int courseFinishType) {
        // Nothing is sent when no configuration was loaded, e.g. for a media course or a failed
        // load.
        if (this.config == null) {
            return;
        }
        Intent uintentInfo = this.createBroadcastIntent("courseData");
        // Type "1" sends one broadcast with the aicc data and the command stored in the aicc
        // object.
        if (this.interactionType.equals("1")) {
            this.aicc.createAiccData();
            this.aiccOrScormData = this.aicc.getAiccData();
            uintentInfo.putExtra("courseAiccOrScormData", this.aiccOrScormData);
            uintentInfo.putExtra("command", this.aicc.getCommand());
            this.broadcastCourseIntent(uintentInfo);
        }
        else {
            // Other types send two broadcasts from the same intent: a commit with the compressed
            // scorm data, then a terminate with empty data. Each send copies the intent, so the
            // second set of putExtra calls changes only the later copy.
            this.scorm.updateAndCompressSuspendData();
            this.scorm.createScormDataForCommit();
            uintentInfo.putExtra("courseAiccOrScormData", this.scorm.scormData);
            uintentInfo.putExtra("command", "commit");
            this.broadcastCourseIntent(uintentInfo);
            Log.wtf("NativePlayer", "sended command: commit");

            this.scorm.command = "terminate";
            uintentInfo.putExtra("courseAiccOrScormData", "");
            uintentInfo.putExtra("command", "terminate");
            this.broadcastCourseIntent(uintentInfo);
            Log.wtf("NativePlayer", "sended command: terminate");
        }
    }


    // space left beside the scaled content, using the scale truncated to two decimals
    private int computeLetterboxPadding() {
        float displayWidth = (float) this.screenWidth;
        float displayHeight = (float) this.screenHeight;
        float contentWidth = config.npContentWidth;
        float contentHeight = config.npContentHeight;

        try {
            // config.scale is cut to two decimals: 1.40625 becomes 1.40. For 1024x768 content on
            // 1920x1080, the width ratio 1.875 beats the height ratio 1.40625, so the result is
            // 1920 - (int)(1024 x 1.40) = 1920 - 1433 = 487.
            float scaleFactor = (int) (config.scale * 100.0F) / 100.0F;
            if (scaleFactor > 1.0F) {
                if (displayWidth / contentWidth > displayHeight / contentHeight) {
                    return (int) Math.abs(displayWidth - (int) (contentWidth * scaleFactor));
                } else {
                    return (int) Math.abs(displayHeight - (int) (contentHeight * scaleFactor));
                }
            } else if (displayWidth / contentWidth > displayHeight / contentHeight) {
                return Math.abs((int) displayWidth - (int) (contentWidth * scaleFactor));
            } else {
                return Math.abs((int) (contentHeight * scaleFactor) - (int) displayHeight);
            }
        } catch (Exception e) {
            // On an exception it returns -1; in the margin code -1 % 2 is -1, so the last branch
            // is taken, and -1 / 2 truncates to 0.
            return -1;
        }
    }

    private ArrayList<NPNotlar> buildNotes(ArrayList<Comment> commentsFromService) {
        // Makes one note per service comment, in order, numbered by its position. A comment on
        // page index 2 of 10 titled "Intro" gets the label "3/10 Intro", because the int addition
        // runs before the strings join. Null input gives an empty list.
        ArrayList<NPNotlar> notes = new ArrayList();

        if (commentsFromService != null) {
            for(int i = 0; i < commentsFromService.size(); ++i) {
                String pageId = commentsFromService.get(i).commentPageId;
                int indexOfPageId = this.indexOfPage(pageId);
                String pageLabel = indexOfPageId + 1 + "/" + this.getContentCount() + " " + this.contentItems.get(indexOfPageId).title;
                String comment = commentsFromService.get(i).commentText;
                comment = TextUtil.decodeNewlines(comment);
                notes.add(new NPNotlar(pageId, pageLabel, comment, i));
            }
        }

        return notes;
    }

    private int indexOfPage(String pageId) {
        // Falls back to 0, so a comment on an unknown page id gets the first page's label.
        for(int i = 0; i < this.contentItems.size(); ++i) {
            if (pageId.equals(this.contentItems.get(i).pageID)) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public void onConfigured(NPConfiguration newConfig) {
        Log.e("NP", "getCourseDidFinishWithConfiguration");
        // Order matters: config must be set before scaling, scaling needs the screen size from
        // onCreate, and the adapter is built from npContents before the lists and the tree view.
        this.config = newConfig;
        this.updateContentScaling();
        this.loadingView.stopLoading();
        this.removeFromMainLayout(this.loadingView);
        this.pagerAdapter = new ContentPagerAdapter(this.getSupportFragmentManager(), this.config.npContents);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.contentItems = new ArrayList();

        int page;
        NPTableOfContentsItem mcourse;
        for(page = 0; page < this.config.npContents.size(); ++page) {
            mcourse = this.config.npContents.get(page);
            // Registers each page as a search result with its title, page index and visited flag.
            mcourse.setSearchResultItem(mcourse.title, 0, page, mcourse.isDidVisited());
            this.contentItems.add(mcourse);
        }

        this.tableOfContentsItems = new ArrayList();

        for(page = 0; page < this.config.npTableOfContents.size(); ++page) {
            mcourse = this.config.npTableOfContents.get(page);

            this.getTableOfContentsItems().add(mcourse);
        }

        ArrayList glossaryItems;
        this.glossaryWords = new ArrayList();
        // Glossary words are collected only when showSelectMenu is on and the list exists; each
        // word records its letter index and its index within that letter.
        if (this.config.showSelectMenu && this.config.npGlossaryList != null) {
            for(page = 0; page < this.config.npGlossaryList.size(); ++page) {
                NPLetter entry = this.config.npGlossaryList.get(page);
                glossaryItems = entry.getWords();

                for(int j = 0; j < glossaryItems.size(); ++j) {
                    NPWord word = (NPWord)glossaryItems.get(j);
                    word.setSearchResultItem(word.getWord(), 3, page, j);
                    this.glossaryWords.add(word);
                }
            }
        }

        // contentCount is set only here, so the page loops, goToPage and findPageIndex start
        // working from this point.
        this.contentCount = this.config.npContents.size();
        ArrayList comments;
        // Notes come from the comments in the restored aicc or scorm data and need contentItems
        // and contentCount, both set above.
        if (this.interactionType.equals("1")) {
            comments = this.aicc.getComments();
            this.notes = this.buildNotes(comments);
        }
        else {
            comments = this.scorm.getComments();
            this.notes = this.buildNotes(comments);
        }
        this.treeView.setCourseTitle(this.config.courseTitle);
        this.treeView.restoreFlag = this.config.npNavigationEnable;
        this.treeView.hasAudioText = this.config.showSelectMenu;
        this.treeView.letters = this.config.npGlossaryList;
        this.treeView.transcripts = this.config.npTranscriptList;
        ArrayList<NPTableOfContentsItem> sectionItems = this.getTableOfContentsItems();

        this.treeView.loadTableOfContents(sectionItems, this.config.showSelectMenu, this.config.npNavigationEnable, this.notes);
        this.treeView.totalPages = this.contentCount;
        this.treeView.mediaActive = this.config.lastPageControlEnable;
        // The score is hidden for type "1", and for "3" and "-4" unless scoreSetByContent is on.
        if (this.interactionType.equals("1") || (this.interactionType.equals("3") || this.interactionType.equals("-4")) && !this.config.scoreSetByContent) {
            this.treeView.hideScore = true;
        }

        if (this.config != null) {
            // Suspend data is prepared before the visited flags are copied to pages. The start
            // dialog or a restart then decides the first page, and types other than "1" also start
            // the periodic commit.
            this.prepareSuspendData();
            this.syncVisitedStatus();
            this.checkScoreAndShowResult();
            if (!this.interactionType.equalsIgnoreCase("1")) {
                this.startCommitTimer();
            }
        }
    }
}
