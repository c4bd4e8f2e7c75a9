/*
 * Hosts the course player's chrome: a top and bottom navigation bar, a side list of tabbed pages
 * in a ViewPager, a progress bar with score and page texts, and media controls with a seek bar.
 * initViews inflates the layout, finds the child views and wires listeners that forward button
 * presses to an NPTreeViewDelegate, which must be set through setDelegate before any press.
 * Callers write state into public fields such as currentPage, totalPages, progressPercent and
 * score, then call updateProgressTexts, setCurrentPage or setTreeVisible to render it. Tab radio
 * buttons and pager pages follow each other in both directions, and most list operations go to the
 * NPTreePagerAdapter that loadTableOfContents installs, so those calls need loadTableOfContents
 * first.
 */
package mobile.jaltero.com.nativeplayer.UIObjects.Views;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mobile.jaltero.com.nativeplayer.DataModels.Comment;
import mobile.jaltero.com.nativeplayer.DataModels.NPLetter;
import mobile.jaltero.com.nativeplayer.DataModels.NPNotlar;
import mobile.jaltero.com.nativeplayer.DataModels.NPTableOfContentsItem;
import mobile.jaltero.com.nativeplayer.DataModels.NPTranscript;
import mobile.jaltero.com.nativeplayer.NPMainActivity;
import mobile.jaltero.com.nativeplayer.ColorRes;
import mobile.jaltero.com.nativeplayer.Drawables;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;
import mobile.jaltero.com.nativeplayer.StringResources;
import mobile.jaltero.com.nativeplayer.adapters.NPTreePagerAdapter;
import mobile.jaltero.com.nativeplayer.adapters.TextAdapter;

/**
 * Ağaç listesini ve gezinme çubuklarını içeren RelativeLayout
 */

public class NPTreeView extends RelativeLayout{
    private Button touchButton;
    private ViewPager viewPager;
    private ImageButton closeMenuButton;
    private ImageButton menuButton;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private ImageButton nextHintButton;
    private ImageButton playButton;
    private ImageButton refreshButton;
    private ImageButton exitButton;
    private ImageView progressBarView;
    private RelativeLayout listContainer;
    private LinearLayout listAndTouchContainer;
    private NPTextView pageNumberView;
    private NPTextView videoTimeView;
    private NPTextView scoreView;
    private NPTextView courseTitleView;
    private NPTextView progressView;
    private RelativeLayout navigationBar;
    private RelativeLayout navigationBottomBar;
    /**
     * Read by loadTableOfContents and handed to the pager adapter at that moment, so callers
     * assign letters and transcripts before loading the table of contents.
     */
    public ArrayList<NPTranscript> transcripts;
    public ArrayList<NPLetter> letters;
    public boolean restoreFlag;
    public boolean mediaActive = false;
    private NPTreeViewDelegate delegate;
    private ArrayList<NPTableOfContentsItem> tableOfContents;
    private String courseTitle;

    /**
     * When true, updateProgressTexts leaves the page, score and percent texts alone and
     * setTreeVisible hides the list instead of refreshing it; loadTableOfContents does not assign
     * this field, so callers set it themselves.
     */
    public boolean simpleMode;

    private SeekBar seekBar;
    /**
     * Callers write these directly, then render them; score and progressPercent are cut down to
     * 100 in updateProgressTexts and setTreeVisible, e.g. 130 becomes 100, but negative values
     * pass through.
     */
    public int totalPages = 0, currentPage = 0, progressPercent = 0, score = 0;
    /**
     * Read only by updateProgressTexts, which then makes the score view INVISIBLE so it still
     * holds its place in the bar.
     */
    public boolean hideScore = false;

    /**
     * Copied from the simpleMode argument of loadTableOfContents; refreshAudioPages does nothing
     * while it is false.
     */
    public boolean hasAudioText = false;
    private TextAdapter treeAdapter;
    private RadioGroup tabGroup;

    /**
     * Sadece ‘%’ yazan kısmı renklendirir ve küçültür.
     */
    private SpannableString getProgressPercentage(){
        // Side effect: each call restarts the progress bar animation from zero width. For
        // progressPercent 42 the text is "% 42" and only index 0 is styled.
        animateProgress();

        String progressString= "% "+progressPercent;
        SpannableString progressSpan= new SpannableString(progressString);
        progressSpan.setSpan(new ForegroundColorSpan(
                getResources().getColor(
                        ColorRes.np_tree_view_nav_first_segment_bg)
        ),0,1,0);

        progressSpan.setSpan (new RelativeSizeSpan(0.6f), 0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return progressSpan;
    }

    private SpannableString getScoreString(){
        animateProgress();

        // The label comes from a string resource and the colored span covers exactly its length,
        // so the space and score after it keep the default color; the bar animation restarts here
        // too.
        String scoreString=getContext().getString(StringResources.score_with_dot);
        SpannableString scoreSpan= new SpannableString(scoreString+" "+score);
        scoreSpan.setSpan(new ForegroundColorSpan(
                getResources().getColor(
                        ColorRes.np_tree_view_nav_first_segment_bg)
        ),0,scoreString.length(),0);
        return scoreSpan;
    }

    /**
     * Progressbar’ı animate eder.
     */
    private void animateProgress(){
        // Scales only x, from 0 to progressPercent/100 with the pivot at the left edge, so the bar
        // grows rightward; dividing by 100.0 keeps the fraction, e.g. 42 gives 0.42 instead of
        // integer 0.
        ScaleAnimation anim = new ScaleAnimation(
                0f,(float)(progressPercent/100.0),
                1f,1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        anim.setDuration(200);
        anim.setFillEnabled(true);
        // Fill-after holds the final width after the 200 ms run instead of returning to the
        // untransformed layout width.
        anim.setFillAfter(true);

        progressBarView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    public NPTreeView(Context context) {
        super(context);
        initViews();
    }

    public NPTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // In a layout editor preview nothing is inflated and every child field stays null.
        if(isInEditMode()){
            return;
        }
        LayoutInflater.from(getContext()).inflate(LayoutRes.np_tree_view_layout_new, this);
        exitButton = (ImageButton) findViewById(IdResources.npTreeViewExitBtn);
        courseTitleView = (NPTextView) findViewById(IdResources.npTvCourseTitle);
        progressView = (NPTextView) findViewById(IdResources.npTvProgress);
        pageNumberView = (NPTextView) findViewById(IdResources.npTvPageNumber);
        scoreView = (NPTextView) findViewById(IdResources.npTvScore);
        navigationBar = (RelativeLayout) findViewById(IdResources.npNavigationBar);
        navigationBottomBar = (RelativeLayout) findViewById(IdResources.npNavigationBottomBar);
        listContainer = (RelativeLayout) findViewById(IdResources.npListContainer);

        listAndTouchContainer = (LinearLayout) findViewById(IdResources.npListAndTouchButtonContainer);
        touchButton = (Button) findViewById(IdResources.npTouchButton);

        progressBarView = (ImageView) findViewById(IdResources.npTreeViewProgressBar);
        menuButton = (ImageButton) findViewById(IdResources.npMenuBtn);
        LinearLayout listHeader = (LinearLayout) findViewById(IdResources.npLinearLayoutPageNumber);
        refreshButton = (ImageButton) findViewById(IdResources.npTreeViewRefreshBtn);
        playButton = (ImageButton) findViewById(IdResources.npTreeViewPlayBtn);
        prevButton = (ImageButton) findViewById(IdResources.npTreeViewPrevBtn);
        nextButton = (ImageButton) findViewById(IdResources.npTreeViewNextBtn);

        videoTimeView = (NPTextView) findViewById(IdResources.npTvVideoTimeText);
        nextHintButton = (ImageButton) findViewById(IdResources.npTreeViewNextBtnWonk);
        closeMenuButton = (ImageButton) findViewById(IdResources.npCloseMenuBtn);

        seekBar = (SeekBar) findViewById(IdResources.seekBar);

        tabGroup= (RadioGroup) findViewById(IdResources.radioGroupTabs);
        viewPager = (ViewPager) findViewById(IdResources.viewPagerMenuTabs);
        // A limit of 4 keeps the other four tab pages alive beside the current one, so all five
        // tabs keep their state while switching.
        viewPager.setOffscreenPageLimit(4);
        // Zero padding lets the seek bar track reach both edges of its slot.
        seekBar.setPadding(0,0,0,0);
        setListeners();
    }

    private void setListeners() {
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click handler dereferences delegate without a check, so setDelegate must
                // come before the bars are used.
                NPTreeView.this.delegate.onExitRequested();
            }
        });
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleList(v);
            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.onPlayPauseClicked(playButton);
            }
        });
        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NPTreeView.this.delegate.refreshCurrentPage();
            }
        });
        prevButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NPTreeView.this.delegate.onPreviousPage();
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NPTreeView.this.delegate.onNextPage();
            }
        });
        closeMenuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleList(v);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded; setMediaProgress and setMaxProgress also move the
                // bar but report fromUser false, so playback updates never trigger a seek.
                if (fromUser) {
                    delegate.onSeek(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab row in step with swipes; checking the radio fires
                // onCheckedChanged, whose current-item test finds page i already shown and stops
                // the loop. Radio child index must equal page index.
                tabGroup.check(tabGroup.getChildAt(i).getId());
                InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed on every page change, so one opened on one tab does not
                // stay over the next.
                inputMgr.hideSoftInputFromWindow(getWindowToken(), 0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps each radio id to page 0 to 4; the getCurrentItem guard breaks the loop with
                // onPageSelected, and false switches without a scroll animation. Unknown ids do
                // nothing.
                if(i==IdResources.radioBtnIcerik){
                    if(viewPager.getCurrentItem()!=0){
                        viewPager.setCurrentItem( 0, false);
                    }
                }
                else if(i== IdResources.radioBtnArama){
                    if(viewPager.getCurrentItem()!=1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                else if(i== IdResources.radioBtnNotlar){
                    if(viewPager.getCurrentItem()!=2) {
                        viewPager.setCurrentItem( 2, false);
                    }
                }
                else if(i==IdResources.radioBtnSozluk){
                    if(viewPager.getCurrentItem()!=3) {
                        viewPager.setCurrentItem( 3, false);
                    }
                }
                else if(i==IdResources.radioBtnSesMetni){
                    if(viewPager.getCurrentItem()!=4) {
                        viewPager.setCurrentItem( 4, false);
                    }
                }
            }
        });

        touchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleList(view);
            }
        });
    }

    private void resetProgressAnimation() {
        // Same transform as animateProgress but with zero duration, so the bar jumps straight to
        // progressPercent/100 of its width and fill-after holds it there.
        ScaleAnimation anim = new ScaleAnimation(
                0f,(float)(progressPercent/100.0),
                1f,1f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        anim.setDuration(0);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        progressBarView.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }
    public void refreshPages(){
        ((NPTreePagerAdapter)viewPager.getAdapter()).refreshPages();
    }
    public void refreshAudioPages(){
        // Skipped unless the last loadTableOfContents ran with simpleMode true.
        if(hasAudioText) {
            ((NPTreePagerAdapter) viewPager.getAdapter()).refreshAudioPages();
        }
    }


    public ArrayList<Comment> getComments() {
        // Any failure, such as no adapter yet or an adapter of another type, yields an empty list
        // instead of an exception.
        try{
            return ((NPTreePagerAdapter)viewPager.getAdapter()).getComments();
        }catch (Exception e){
            return new ArrayList<>();
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public String getCurrentPageText() {
        // E.g. page 3 of 12 with title "Biology" gives "3/12 Biology"; before setCourseTitle the
        // title part reads "null".
        return this.currentPage+"/"+totalPages+" "+courseTitle;
    }

    public int getVisibilities() {
        // The bottom bar stands for both bars because setVisibilities always sets them together;
        // returns a View visibility constant.
        return navigationBottomBar.getVisibility();
    }

    public void slideBarsIn() {
        // The side list is animated only if already shown, sliding in from one list width to the
        // left.
        if (this.listAndTouchContainer.getVisibility() == View.VISIBLE) {
            TranslateAnimation anim = new TranslateAnimation(-this.listContainer.getWidth(), 0.0f, 0.0f, 0.0f);
            anim.setDuration(200);
            this.listContainer.startAnimation(anim);
        }
        // The top bar slides down from its own height above, the bottom bar up from its height
        // below, 200 ms each; these only move the drawing, so visibility is set separately, as
        // setTreeVisible does.
        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, (float) (-navigationBar.getHeight()), 0.0f);
        anim.setDuration(200);
        TranslateAnimation anim2 = new TranslateAnimation(0.0f, 0.0f, (float) navigationBottomBar.getHeight(), 0.0f);
        anim2.setDuration(200);
        this.navigationBar.startAnimation(anim);
        this.navigationBottomBar.startAnimation(anim2);
    }

    public void showNextHint() {
        this.nextHintButton.setVisibility(View.VISIBLE);
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000);
        // Repeats forever, each cycle fading from transparent to opaque over one second, until
        // hideNextHint clears it.
        anim.setRepeatCount(Animation.INFINITE);
        this.nextHintButton.startAnimation(anim);
    }

    public void updateProgressTexts() {
        // Clamped first, so the stored values stay at most 100 after this call.
        if (score > 100) {
            score = 100;
        }
        if (progressPercent > 100) {
            progressPercent = 100;
        }
        // In simple mode the texts are not touched, yet the bar below is still reset.
        if (!this.simpleMode) {
            this.scoreView.setVisibility(hideScore ? View.INVISIBLE : View.VISIBLE);
            this.progressView.setText("%"+progressPercent);
            this.pageNumberView.setText(currentPage+"/"+totalPages);
            this.scoreView.setText(score+" "+getContext().getString(StringResources.score));
        }
        resetProgressAnimation();
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
        this.courseTitleView.setText(courseTitle);
    }

    public void setDelegate(NPTreeViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void setLayoutMediaSourceType(int mediaSourceType){
        // Type 3 hides play button, seek bar and time; 2 shows them; any other value leaves them
        // as they are.
        if(mediaSourceType == 3){
            this.playButton.setVisibility(GONE);
            this.seekBar.setVisibility(GONE);
            this.videoTimeView.setVisibility(GONE);
        }else if(mediaSourceType == 2){
            this.playButton.setVisibility(VISIBLE);
            this.seekBar.setVisibility(VISIBLE);
            this.videoTimeView.setVisibility(VISIBLE);
        }
    }

    public void setMediaTime(String text) {
        this.videoTimeView.setText(text);
    }

    public void setSelectedPageId(String selectedPageId) {
        if (this.treeAdapter != null) {
            this.treeAdapter.text = selectedPageId;
        }
    }

    public void setSelectedPageInTree(NPTableOfContentsItem page) {
        ((NPTreePagerAdapter)viewPager.getAdapter()).setSelectedPage(page);
    }

    public void setTreeView(NPTableOfContentsItem page) {
        // The page argument is not read; this only hides the three media controls.
        this.videoTimeView.setVisibility(GONE);
        this.playButton.setVisibility(GONE);
        this.seekBar.setVisibility(GONE);
    }

    public void setVisibilities(int vis) {
        this.navigationBottomBar.setVisibility(vis);
        this.navigationBar.setVisibility(vis);
    }

    public void setVisitedPage(String pageId) {
        ((NPTreePagerAdapter)viewPager.getAdapter()).setVisitedPage(pageId);
    }

    public void onVideoPrepared(int mediaType, NPVideoView npVideoView) {
        // Order: set control visibility, reset the seek bar to zero with the video length in
        // milliseconds as its max, then show the pause icon.
        setLayoutMediaSourceType(mediaType);
        setMaxProgress(npVideoView.getDuration());
        setPlayPauseIcon(true);
    }

    public void updateMediaTime(NPVideoView npVideoView) {
        // played works out to the current position. E.g. duration 125000 and position 65000 give
        // 01:05/02:05; minutes are not wrapped into hours, so 3725000 ms shows 62:05.
        long remaining = npVideoView.getDuration() - npVideoView.getCurrentPosition();
        long duration = npVideoView.getDuration();
        long played = duration - remaining;
        setMediaProgress((int) played);
        setMediaTime(String.format("%02d:%02d", played / 60000, (played / 1000) % 60) + "/" + String.format("%02d:%02d", duration / 60000, (duration / 1000) % 60));
    }

    public void showPlayIcon() {
        setPlayPauseIcon(false);
    }

    public void setMediaProgress(int progress) {
        this.seekBar.setProgress(progress);
    }

    public void refreshTree() {
        ((NPTreePagerAdapter)viewPager.getAdapter()).refreshTree();
    }

    public void setPlayPauseIcon(boolean playing) {
        // true means media is running, so the button shows the pause image; false shows play.
        if (playing) {
            this.playButton.setImageResource(Drawables.pause);
        } else {
            this.playButton.setImageResource(Drawables.play);
        }
    }

    public void setListVisible(boolean vis) {
        if (vis) {
            // The container is made VISIBLE before the slide so the list is drawn while it moves
            // in from the left; if already visible nothing happens.
            if (this.listAndTouchContainer.getVisibility() != View.VISIBLE) {
                this.listAndTouchContainer.setVisibility(View.VISIBLE);
                TranslateAnimation anim = new TranslateAnimation(-this.listContainer.getWidth(), 0.0f, 0.0f, 0.0f);
                anim.setDuration(200);
                this.listContainer.startAnimation(anim);
                return;
            }
            return;
        }
        // On hide the container stays VISIBLE through the 200 ms slide and becomes GONE only in
        // onAnimationEnd, so toggleList during the slide still treats the list as shown.
        if (this.listAndTouchContainer.getVisibility() == View.VISIBLE) {
            TranslateAnimation anim = new TranslateAnimation(0.0f, -this.listContainer.getWidth(), 0.0f, 0.0f);
            anim.setDuration(200);
            this.listContainer.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener(){
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    NPTreeView.this.listAndTouchContainer.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    public void onVideoStarted(NPVideoView npVideoView) {
        setPlayPauseIcon(true);
    }

    public void setCurrentPage(int currentPage) {
        // Uses the current totalPages, so set totalPages first; e.g. 4 with 20 shows 4/20.
        this.currentPage = currentPage;
        this.pageNumberView.setText(currentPage+"/"+totalPages);
    }

    public void setTreeVisible(String courseId, boolean visible) {
        // Clamped as in updateProgressTexts, also on the hide path.
        if (score > 100) {
            score = 100;
        }
        if (progressPercent > 100) {
            progressPercent = 100;
        }
        if (visible) {
            // 0 is View.VISIBLE: the show path runs only while the bars are hidden, and asking to
            // show visible bars does nothing.
            if (getVisibilities() != 0) {
                if (this.simpleMode) {
                    this.listAndTouchContainer.setVisibility(View.GONE);
                } else {
                    // The texts step jumps the bar to its value, then animateProgress regrows it
                    // from zero over 200 ms. courseId reaches the tree only when the list is open
                    // and treeAdapter exists.
                    updateProgressTexts();
                    animateProgress();
                    if (this.listAndTouchContainer.getVisibility() == View.VISIBLE && this.treeAdapter != null) {
                        this.treeAdapter.text = courseId;
                        this.treeAdapter.notifyDataSetChanged();
                    }
                }
                slideBarsIn();
                setVisibilities(View.VISIBLE);
                return;
            }
            return;
        }
        // Hiding needs visible bars and an Activity context, since the slide-out is posted with
        // runOnUiThread, which runs at once when already on the UI thread.
        if (getVisibilities() == View.VISIBLE) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                public void run() {
                    NPTreeView.this.slideBarsOut();
                }
            });
        }
    }

    public void selectTab(int i){
        // Checking the radio fires onCheckedChanged, which moves the pager; i must be a valid
        // child index of the tab row.
        tabGroup.check(tabGroup.getChildAt(i).getId());
    }

    public void setPageNumberHidden(boolean hide){
        if (!hide){
            pageNumberView.setVisibility(VISIBLE);
        }
        else {
            // GONE also frees the space the number used.
            pageNumberView.setVisibility(GONE);
        }
    }

    public NPTreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void slideBarsOut() {
        // The list slides out to the left and is set GONE when its slide ends.
        if (this.listAndTouchContainer.getVisibility() == View.VISIBLE) {
            TranslateAnimation anim = new TranslateAnimation(0.0f, -this.listContainer.getWidth(), 0.0f, 0.0f);
            anim.setDuration(200);
            this.listContainer.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener(){
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    NPTreeView.this.listAndTouchContainer.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        TranslateAnimation anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-navigationBar.getHeight()));
        anim.setDuration(200);
        this.navigationBar.startAnimation(anim);
        TranslateAnimation anim2 = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) navigationBottomBar.getHeight());
        anim2.setDuration(200);
        this.navigationBottomBar.startAnimation(anim2);
        // Only the top bar's slide carries the end listener, which hides both bars together since
        // both run 200 ms.
        anim.setAnimationListener(new Animation.AnimationListener(){
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                NPTreeView.this.setVisibilities(GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void hideNextHint() {
        this.nextHintButton.setVisibility(View.GONE);
        // Clearing stops the endless fade started in showNextHint.
        this.nextHintButton.clearAnimation();
    }

    public void loadTableOfContents(final ArrayList<NPTableOfContentsItem> tableOfContents, final boolean simpleMode, boolean browserEnabled, ArrayList<NPNotlar> notlar) {
        // The context must be an NPMainActivity, whose fragment manager feeds a fresh
        // NPTreePagerAdapter on every call; letters and transcripts are read from the fields now.
        // Pager and tab row return to the first tab, and the two extra tabs show only in simple
        // mode.
        this.tableOfContents = tableOfContents;
        hasAudioText=simpleMode;
        viewPager.setAdapter(new NPTreePagerAdapter(((NPMainActivity) getContext()), ((NPMainActivity) getContext()).getSupportFragmentManager(), this.tableOfContents,courseTitle,simpleMode,browserEnabled,notlar,letters,transcripts));
        viewPager.setCurrentItem(0);
        tabGroup.check(tabGroup.getChildAt(0).getId());
        tabGroup.findViewById(IdResources.radioBtnSozluk).setVisibility(simpleMode?VISIBLE:GONE);
        tabGroup.findViewById(IdResources.radioBtnSesMetni).setVisibility(simpleMode?VISIBLE:GONE);
    }

    public void setMaxProgress(int maxValue) {
        // Progress is zeroed before the new max so an old position is not kept or clamped against
        // a shorter length.
        this.seekBar.setProgress(0);
        this.seekBar.setMax(maxValue);
    }

    public void setListVisibility(boolean visibility){
        if(visibility){
            // Unlike setListVisible this switches at once with no slide.
            this.listAndTouchContainer.setVisibility(View.VISIBLE);
        }else {
            this.listAndTouchContainer.setVisibility(View.GONE);
        }
    }

    public void toggleList(View view) {
        // The view argument is ignored; the list's current visibility alone decides the direction.
        setListVisible(this.listAndTouchContainer.getVisibility() != View.VISIBLE);
    }

    public void resetPages() {
        ((NPTreePagerAdapter)viewPager.getAdapter()).resetPages();
    }

    public void selectPageById(String pageId){
        ((NPTreePagerAdapter)viewPager.getAdapter()).selectPageById(pageId);
    }
    public void updateCompletion(int src, int cmp){
        ((NPTreePagerAdapter)viewPager.getAdapter()).updateCompletion(src,cmp);
    }

    /**
     * Callbacks from the bar buttons and seek bar; onSeek receives the seek bar progress, in the
     * units setMaxProgress used.
     */
    public interface NPTreeViewDelegate {
        void onExitRequested();
        void onNextPage();
        void refreshCurrentPage();
        void onPlayPauseClicked(ImageButton button);
        void onPreviousPage();
        void onSeek(int progress);
    }
}
