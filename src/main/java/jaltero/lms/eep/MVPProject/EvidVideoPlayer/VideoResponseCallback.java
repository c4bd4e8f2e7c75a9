package jaltero.lms.eep.MVPProject.EvidVideoPlayer;

import jaltero.lms.eep.ui.ServiceResponseListener;
import jaltero.lms.eep.datamodels.ServiceResponse;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Handles the video response. It reads "VideoUri" from the record and hands it to the view.
 */
class VideoResponseCallback implements ServiceResponseListener {
    final TokenResponseCallback tokenCallback;
    VideoResponseCallback(TokenResponseCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    @Override
    public void onResponse(ServiceResponse response) {
        // Transport errors reach the presenter's error dialog. A body that is not JSON or lacks
        // VideoUri is logged and also reported through onError.
        if (response.isError()) {
            tokenCallback.callback.onError();
        } else {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(
                        response.getResponseString());
                String videoUri = jsonObj.getString("VideoUri");
                tokenCallback.view.playVideo(videoUri);
            } catch (Exception e) {
                e.printStackTrace();
                Timber.e("InteractorImpl - getVideoData");
                tokenCallback.callback.onError();
            }
        }
    }
}
