/*
 * Player view that can also show the inactivity timeout dialog.
 */
package jaltero.lms.eep.MVPProject.ui.evidPlayer;

import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerView;

public interface EvidPlayerView extends VideoPlayerView {
    void showTimeoutDialog();

}
