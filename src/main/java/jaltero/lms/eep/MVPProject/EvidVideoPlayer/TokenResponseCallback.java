/*
 * Handles the reply to the token request: on error it reports to the presenter's callback,
 * otherwise it parses the token and starts a second request for the video itself. It passes itself
 * to VideoResponseCallback, which then reads the callback and view from its fields.
 */
package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.ui.ServiceResponseListener;
import jaltero.lms.eep.api.HttpHelper;
import jaltero.lms.eep.datamodels.EvidToken;
import jaltero.lms.eep.datamodels.ServiceResponse;

class TokenResponseCallback implements ServiceResponseListener {
    final VideoInteractor.VideoInteractorCallback callback;
    final String videoId;
    final EvidVideoPlayerView view;
    TokenResponseCallback(VideoInteractorImpl videoInteractor, VideoInteractor.VideoInteractorCallback callback, String videoId, EvidVideoPlayerView view) {
        this.callback = callback;
        this.videoId = videoId;
        this.view = view;
    }

    @Override
    public void onResponse(ServiceResponse response) {
        if (response.isError()) {
            callback.onError();
        } else {
            Gson gson = new Gson();
            // Gson maps the JSON body onto EvidToken, and its Token field becomes the query
            // parameter of the video request, for example baseUrl + "video/42?token=" + the token.
            EvidToken evidToken = gson.fromJson(
                    response.getResponseString(),
                    EvidToken.class);
            // Requests the video data with the received token
            HttpHelper.fetchAsync(
                    EEPApp.getInstance().baseUrl + "video/"
                            + videoId
                            + "?token="
                            + evidToken.Token,
                    new VideoResponseCallback(this));
        }
    }
}
