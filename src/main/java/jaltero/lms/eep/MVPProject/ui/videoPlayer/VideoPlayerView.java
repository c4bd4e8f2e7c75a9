/*
 * Operations the presenter may call on the video screen: start media with subtitles, show an error
 * page, and read or control the position.
 */
package jaltero.lms.eep.MVPProject.ui.videoPlayer;

import jaltero.lms.eep.MVPProject.data.network.model.Subtitle;
import jaltero.lms.eep.MVPProject.ui.base.MvpView;

import java.util.List;

public interface VideoPlayerView extends MvpView {
    void playVideo(String url, List<Subtitle> subtitles);

    void showErrorPage(String frameurl);

    long getCurrentPosition();

    long getDuration();

    void pause();

    void seekTo(int position);
}
