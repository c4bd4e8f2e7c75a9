package jaltero.lms.eep.MVPProject.ui.evidPlayer;

import android.os.Bundle;

import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerPresenter;

/**
 * The Evid player's presenter as EvidPlayerActivity sees it: the course extras, the activity's
 * lifecycle and user events, and the AICC session.
 */
public interface EvidPlayerMvpPresenter<V extends EvidPlayerView> extends VideoPlayerPresenter<V> {

    void readArguments(Bundle b);

    void onPause();

    void onResume();

    void onUserActivity();

    void onExit();

    void onVideoCompleted();

    void initializeAiccSession();
}
