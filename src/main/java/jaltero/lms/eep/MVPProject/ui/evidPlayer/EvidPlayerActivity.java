/*
 * Connects a video player screen to its presenter through Dagger. onCreate injects and attaches
 * the presenter and passes it the intent extras. From then on the Android lifecycle drives it:
 * onStart loads or plays the video, onResume and onPause start and stop its timers and save
 * progress, and onStop exits through the presenter. Overridden hooks of the parent player (replay
 * icon shown, progress bar hidden) tell the presenter when playback has ended or is ready for
 * AICC.
 */
package jaltero.lms.eep.MVPProject.ui.evidPlayer;

import android.app.FragmentTransaction;
import android.os.Bundle;

import jaltero.lms.eep.MVPProject.data.network.model.Subtitle;
import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerActivity;
import jaltero.lms.eep.fragments.ErrorDialogFragment;
import jaltero.lms.eep.fragments.ExitCourseViewDialogFragment;
import jaltero.lms.eep.fragments.TimeoutDialogFragment;

import java.util.List;

import javax.inject.Inject;

/**
 * Video player screen that forwards lifecycle and user events to evidPresenter.
 */
public class EvidPlayerActivity extends VideoPlayerActivity implements EvidPlayerView {


    //control variables
    @Inject
    EvidPlayerMvpPresenter<EvidPlayerView> evidPresenter;

    //utility variables

    private ExitCourseViewDialogFragment exitCourseDialog;
    /**
     * Each dialog field holds the last instance shown; a new one replaces it on every call.
     */
    private TimeoutDialogFragment timeoutDialog;
    private ErrorDialogFragment errorDialog;


    @Override
    public void showExitDialog() {
        // Showing a dialog after the activity state has been saved throws IllegalStateException;
        // the dialog is then dropped without notice.
        try {
            FragmentTransaction fm = getFragmentManager().beginTransaction();
            exitCourseDialog = ExitCourseViewDialogFragment.newInstance();
            exitCourseDialog.show(fm, "exitFromCourseDialog");
        } catch (IllegalStateException ignored) {
        }
    }


    @Override
    public void exitActivity() {
        //exit the activity from within player


        evidPresenter.onExit();

        // Runs after evidPresenter.onExit so the presenter records position and progress before the
        // parent exits.
        super.exitActivity();
    }

    /**
     * The replay icon appearing is taken as the end of the video and reported to the presenter as
     * completion.
     */
    @Override
    public void showReplayIcon() {
        super.showReplayIcon();
        evidPresenter.onVideoCompleted();

    }

    @Override
    public void hideProgressBar() {

        // Starts the AICC session once the parent hides its progress bar; this needs the session
        // that startVideo or onResume creates.
        super.hideProgressBar();
        evidPresenter.initializeAiccSession();
    }

    @Override
    public void playVideo(String url, List<Subtitle> subtitles) {
        super.playVideo(url, subtitles);
    }

    @Override
    public void showTimeoutDialog() {
        // Skipped while the activity is finishing; a failed show is only logged.
        if (!isFinishing()) {
            try {
                FragmentTransaction fm = getFragmentManager().beginTransaction();
                timeoutDialog = TimeoutDialogFragment.newInstance();
                timeoutDialog.show(fm, "timeoutDialog");
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must follow super.onCreate, which builds the activity component. evidPresenter is null
        // until this line.
        getActivityComponent().injectEvidPlayer(this);
        evidPresenter.attachView(this);
        // getExtras can return null, and readArguments reads keys from the bundle without a null
        // check.
        Bundle b = getIntent().getExtras();
        evidPresenter.readArguments(b);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The presenter pauses the player and records progress before the parent's onPause runs.
        evidPresenter.onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // After the parent resumes, the presenter restarts its session, timeout and auto-save
        // timers.
        evidPresenter.onResume();


    }

    @Override
    protected void onStart() {

        super.onStart();

        // Either plays a URL that came with the extras or starts fetching one.
        evidPresenter.onViewStart();
    }

    @Override
    public void onStop() {
        // Every stop goes through exitActivity, so progress is sent each time the screen stops.
        exitActivity();
        super.onStop();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch restarts the 20-minute inactivity timer.
        evidPresenter.onUserActivity();
    }

    @Override
    public void showError(String message) {

        // Shows a generic error dialog; the message argument is not passed to it.
        if (!isFinishing()) {
            try {
                FragmentTransaction fm = getFragmentManager().beginTransaction();
                errorDialog = ErrorDialogFragment.newInstance();
                errorDialog.show(fm, "errorDialog");
            } catch (IllegalStateException ignored) {
            }
        }

    }
}
