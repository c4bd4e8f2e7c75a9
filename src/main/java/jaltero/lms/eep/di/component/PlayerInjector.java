/*
 * Contract for injecting presenters into the Evid and video player activities;
 * DaggerPlayerComponent implements it.
 */
package jaltero.lms.eep.di.component;

import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerActivity;
import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerActivity;

public interface PlayerInjector {
    void injectEvidPlayer(EvidPlayerActivity evidPlayerActivity);

    void injectVideoPlayer(VideoPlayerActivity videoPlayerActivity);
}
