/*
 * Begins the two-step lookup by requesting a token with the app's client id and a nonce from
 * AppUtils.randomString(8). It hands the id (passed in as videoUri), the callback and the view to
 * TokenResponseCallback, which carries them on to the video request.
 */
package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.api.HttpHelper;
import jaltero.lms.eep.utils.helpers.AppUtils;

import javax.inject.Inject;

public class VideoInteractorImpl implements VideoInteractor {
    @Inject
    VideoInteractorImpl() {
    }

    @Override
    public void getVideoData(String videoUri, VideoInteractorCallback callback, EvidVideoPlayerView view) {
        HttpHelper.fetchAsync(
                EEPApp.getInstance().baseUrl + "auth/token?clientId="
                        + EEPApp.getInstance().clientId
                        + "&nonce="
                        + AppUtils.randomString(8)
                        + "&redirectUri=http://npevid",
                new TokenResponseCallback(this,callback,videoUri,view));
    }
}
