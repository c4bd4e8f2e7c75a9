/*
 * Plays a video lesson and reports its progress over AICC. readArguments fills userAndCourseData,
 * and onViewStart then either plays a given URL or fetches a token and the video details from
 * EvidApi before startVideo opens a session. Three java.util.Timer fields run alongside playback:
 * a one-second session clock, a one-shot inactivity timeout and a repeating auto-save, all
 * restarted by onResume and stopped in onPause. saveProgress turns the player position into
 * lastLocation, score and lessonStatus on the shared aiccInteraction. doAiccInteraction sends that
 * state, and while offline it is also written as OfflineAicc rows to the local database.
 */
package jaltero.lms.eep.MVPProject.ui.evidPlayer;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.MVPProject.data.network.model.EvidVideo;
import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerPresenterImpl;
import jaltero.lms.eep.shared.contract.ListenerContract;
import jaltero.lms.eep.di.AppDependencies;
import jaltero.lms.eep.network.EvidApi;
import jaltero.lms.eep.network.RetrofitProvider;
import jaltero.lms.eep.datamodels.AiccData;
import jaltero.lms.eep.datamodels.AiccInteraction;
import jaltero.lms.eep.datamodels.EvidToken;
import jaltero.lms.eep.datamodels.NPUserAndCourseData;
import jaltero.lms.eep.datamodels.OfflineAicc;
import jaltero.lms.eep.utils.helpers.AppUtils;
import jaltero.lms.eep.utils.helpers.LocalDbHelper;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;
import io.reactivex.disposables.CompositeDisposable;

public class EvidPlayerPresenter<V extends EvidPlayerView> extends VideoPlayerPresenterImpl<V> implements EvidPlayerMvpPresenter<V> {

    /**
     * Timeout is used after 20 minutes of user inactivity
     */
    private static final int TIMEOUT = 1000 * 60 * 20;
    /**
     * Interactions will be saved to localDB every 10 mins
     */
    private static final int SAVE_INTERVAL = 1000 * 60 * 10;
    //Control Variables
    //utility variables
    private AiccInteraction aiccInteraction;
    /**
     * Each Timer is paired with a TimerTask below. The start methods replace both, because a
     * cancelled Timer cannot schedule again and a TimerTask can only be scheduled once.
     */
    private Timer autoSaveTimer;
    private Timer sessionTimer;
    private Timer timeoutTimer;

    private TimerTask sessionTimerTask;
    private TimerTask autoSaveTask;
    private TimerTask timeoutTask;
    /**
     * Filled by readArguments; the observers later write the token, URL and subtitles back into
     * it.
     */
    private NPUserAndCourseData userAndCourseData;
    ///the complete flag is control variable
    //to indicate the vıdeo state to set location and score values
    private Boolean completed = false;
    /**
     * Set only by startVideo. Until then, doAiccInteraction drops every putParam.
     */
    private boolean communicationStarted = false;
    /**
     * Both flags are read once, when the presenter is built, and this class never changes them, so
     * a connectivity change mid-session does not switch between the online and offline paths.
     */
    private boolean isOnlineMode = EEPApp.getInstance().isNetworkConnected();
    private boolean isAiccEnabled = isOnlineMode;


    @Inject

    public EvidPlayerPresenter(AppDependencies service, ListenerContract dataManager, CompositeDisposable compositeDisposable) {
        super(service, dataManager, compositeDisposable);
    }

    //Utility functions

    private void startAutoSaveTimer() {
        // Cancelling the old task and timer first means repeated calls leave a single schedule;
        // the first save runs SAVE_INTERVAL after this call.
        if (autoSaveTask != null) autoSaveTask.cancel();
        autoSaveTask = new EvidPlayerPresenter.AutoSaveTask();
        if (autoSaveTimer != null) {
            autoSaveTimer.cancel();
            autoSaveTimer.purge();
        }
        autoSaveTimer = new Timer();
        autoSaveTimer.schedule(autoSaveTask, SAVE_INTERVAL, SAVE_INTERVAL);
    }

    private void startSessionTimer() {
        if (sessionTimerTask != null) sessionTimerTask.cancel();
        sessionTimerTask = new SessionTimerTask();
        if (sessionTimer != null) {
            sessionTimer.cancel();
            sessionTimer.purge();
        }
        sessionTimer = new Timer();
        // Ticks every 1000 ms starting now, so sessionTime counts seconds since it was last reset.
        sessionTimer.schedule(sessionTimerTask, 0, 1000);
    }

    private void startTimeoutTimer() {
        if (timeoutTask != null) timeoutTask.cancel();
        timeoutTask = new EvidPlayerPresenter.TimeoutTask();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
        }
        timeoutTimer = new Timer();
        // Fires once, TIMEOUT after the latest restart. onUserActivity restarts it, so the dialog
        // appears only after 20 minutes without input.
        timeoutTimer.schedule(timeoutTask, TIMEOUT);
    }

    private Single<EvidToken> fetchEvidToken() {
        // Sends the app's client ID and an 8-character random string. Results arrive on the main
        // thread so the observers can touch the view.
        return RetrofitProvider.getRetrofit().create(EvidApi.class)
                .fetchToken(EEPApp.getInstance().clientId, AppUtils.randomString(8), "http://npevid")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private SingleObserver<EvidToken> tokenObserver() {

        return new SingleObserver<EvidToken>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(EvidToken evidToken) {

                // The token is kept on userAndCourseData. A video lookup happens only when the
                // arguments carried no URL; otherwise playback starts at once.
                userAndCourseData.setEvidToken(evidToken.Token);

                if (userAndCourseData.getvUrl() == null || userAndCourseData.getvUrl().length() <= 0) {
                    fetchVideo(evidToken.Token).subscribe(videoObserver());

                } else
                    startVideo();


            }

            @Override
            public void onError(Throwable e) {
                // A failure stops the load here; the video is not started.
                getView().showError("Error" + e);
                e.printStackTrace();
            }
        };
    }

    private SingleObserver<EvidVideo> videoObserver() {

        return new SingleObserver<EvidVideo>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(EvidVideo evidVideo) {

                String videoUrl = evidVideo.getVideoUri();

                // Prefers the adaptive stream when it is non-empty, is not the text "null" and the
                // device runs API 21 (Lollipop) or later; otherwise the plain video URI is kept.
                if (evidVideo != null && evidVideo.getAdaptiveStreamUrl() != null &&
                        !evidVideo.getAdaptiveStreamUrl().isEmpty()
                        && evidVideo.getAdaptiveStreamUrl() != "" &&
                        evidVideo.getAdaptiveStreamUrl() != null &&
                        !"null".equals(evidVideo.getAdaptiveStreamUrl())
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    videoUrl = evidVideo.getAdaptiveStreamUrl();
                }

                String fUrl = evidVideo.getFrameUri();

                // A frame URI combined with no usable video URL (null or the text "null") opens
                // the frame page instead of playing. For example, videoUri null with frameUri set
                // leads to showErrorPage.
                if (fUrl != null && !fUrl.isEmpty() && !fUrl.equals("") && (videoUrl == null || videoUrl.equals("null"))) {

                    getView().showErrorPage(fUrl);
                } else {

                    // Storing the URL lets a later onViewStart play again without fetching.
                    userAndCourseData.setvUrl(videoUrl);
                    userAndCourseData.setSubtitles(evidVideo.getSubtitles());
                    startVideo();
                }


            }

            @Override
            public void onError(Throwable e) {
                getView().showError("Error" + e);
                e.printStackTrace();
            }
        };
    }

    private void requestParams() {
        // getParam goes out both online and offline; see doAiccInteraction.
        doAiccInteraction("getParam");

    }

    private void initSession() {
        // A fresh AiccInteraction each time, so a replay starts with a new session state.
        aiccInteraction = new AiccInteraction(userAndCourseData.getCourseType());
        startSessionTimer();
        startTimeoutTimer();
        // Auto-save stays off until callBack or onResume starts it again.
        if (autoSaveTimer != null) {
            autoSaveTimer.cancel();
            autoSaveTimer.purge();
            autoSaveTimer = null;
        }
    }

    private void startVideo() {
        // Must be true before any putParam can be sent.
        communicationStarted = true;
        initSession();
        getView().playVideo(userAndCourseData.getvUrl(), userAndCourseData.getSubtitles());
    }

    private void saveProgress() {


        LocalDbHelper localDbHelper = LocalDbHelper.getInstance();

        long currentduration = getView().getCurrentPosition();
        long totalDuration = getView().getDuration();
        // Long division truncates: 45,000 ms of 60,000 ms gives 4,500,000 / 60,000 = 75.
        int progress = Math.round(((currentduration * 100) / totalDuration));
        // Clamped so that a position beyond the duration cannot report more than 100.
        if (progress > 100) progress = 100;

        // Consumes the completed flag. After a finished video the location is reset to "0" and the
        // flag is cleared, so later saves store the real position.
        if (completed) {
            aiccInteraction.lastLocation = "0";
            completed = false;
        } else {


            // Whole seconds, truncated: 83,456 ms becomes "83".
            aiccInteraction.lastLocation = String.valueOf(getView().getCurrentPosition() / 1000);

        }


        // The score only rises; rewinding never lowers it.
        if (progress > aiccInteraction.score)

            aiccInteraction.score = progress;

        // At 95 and above the lesson counts as done. 57,000 of 60,000 ms gives 95, stored as score
        // 100 with status "C" and local status "1". 30,000 ms gives 50, with "I" and "6".
        if (aiccInteraction.score >= 95) {
            aiccInteraction.score = 100;
        }
        if (aiccInteraction.score >= 95) {
            aiccInteraction.lessonStatus = "C";
            // NPUnitID must be a numeric string, or Integer.parseInt throws.
            localDbHelper.updateLessonStatus("1", EEPApp.getInstance().getCurrentUser().getAccountId(),
                    Integer.parseInt(userAndCourseData.getUnitID()),
                    userAndCourseData.getCourseType());
        } else {
            aiccInteraction.lessonStatus = "I";
            localDbHelper.updateLessonStatus("6", EEPApp.getInstance().getCurrentUser().getAccountId(),
                    Integer.parseInt(userAndCourseData.getUnitID()),
                    userAndCourseData.getCourseType());
        }


        if (completed) {
            aiccInteraction.score = 100;

        }


    }


    //callback methods for AiccInteraction
    public void callBack() {
        // An empty lastLocation means there is nothing to resume, so no seek happens. "83" seeks
        // to 83,000 ms. Auto-save starts in both cases.
        if (!aiccInteraction.lastLocation.equals("")) {
            getView().hideLoading();
            Timber.d("callBack'e geldiiiiiii");
            getView().seekTo((int) (Float.parseFloat(aiccInteraction.lastLocation) * 1000.0F));
        }

        startAutoSaveTimer();
    }

    @Override
    public void onUserActivity() {
        startTimeoutTimer();
    }

    //Life cycle functions

    @Override
    public void onViewStart() {

        // With a URL, the player starts directly without startVideo, so onResume opens the session
        // and communicationStarted stays false. Otherwise loading is shown while the token and
        // video are fetched.
        if (userAndCourseData.getvUrl() != null && userAndCourseData.getvUrl().length() > 0) {
            getView().playVideo(userAndCourseData.getvUrl(), userAndCourseData.getSubtitles());

        } else {
            getView().showLoading();
            fetchEvidToken().subscribe(tokenObserver());


        }


    }

    @Override
    public void onPause() {

        Timber.d(" onPause() called");
        // Any exception here is printed and logged instead of thrown, so the activity's pause
        // still completes.
        try {
            //stop any running timers
            if (autoSaveTimer != null) {
                autoSaveTimer.cancel();
                autoSaveTimer.purge();
                autoSaveTimer = null;
            }

            if (sessionTimer != null) {
                sessionTimer.cancel();
                sessionTimer.purge();
                sessionTimer = null;
            }


            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer.purge();
            }

            getView().pause();

            // update last location from video player

            if (completed) {
                aiccInteraction.lastLocation = "0";
                completed = false;
            } else {

                aiccInteraction.lastLocation = String.valueOf(getView().getCurrentPosition() / 1000);
            }

            // Online, progress is saved and putParam is sent right away. Otherwise OfflineAicc
            // rows are written to the local database.
            if (isOnlineMode && isAiccEnabled) {

                saveProgress();
                doAiccInteraction("putParam");

            } else if (isOnlineMode || !isAiccEnabled) {

                //create and insert to local db

                LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
                // A getParam row is first built from the unit's stored AICC data, then a putParam
                // row carrying the session's data after saveProgress.
                AiccData aiccData = localDbHelper.getAiccData(Integer.parseInt(userAndCourseData.getUnitID()));
                OfflineAicc offlineAicc = new OfflineAicc();

                if ((!isOnlineMode && !isAiccEnabled) || (isOnlineMode && !isAiccEnabled)) {

                    offlineAicc.setAccountId(EEPApp.getInstance().getCurrentUser().getAccountId());
                    offlineAicc.setAicc_data(aiccData.getAicc_data());
                    offlineAicc.setAicc_sid(aiccData.getAicc_sid());
                    offlineAicc.setRequestDate(AppUtils.formatDate("dd-MM-yyyy HH:mm:ss"));
                    offlineAicc.setRequestType("getParam");
                    offlineAicc.setUnitId(Integer.parseInt(userAndCourseData.getUnitID()));
                    localDbHelper.insertOfflineAicc(offlineAicc);
                }

                saveProgress();
                // Calls aiccCommunication directly, without the communicationStarted check in
                // doAiccInteraction, and resets sessionTime as every send does.
                aiccInteraction.aiccCommunication(this, "putParam");
                aiccInteraction.sessionTime = 0;
                offlineAicc.setAccountId(EEPApp.getInstance().getCurrentUser().getAccountId());
                offlineAicc.setAicc_data(aiccInteraction.aiccData);
                offlineAicc.setAicc_sid(aiccInteraction.aiccSid);
                offlineAicc.setRequestDate(AppUtils.formatDate("dd-MM-yyyy HH:mm:ss"));
                offlineAicc.setRequestType("putParam");
                offlineAicc.setUnitId(Integer.parseInt(userAndCourseData.getUnitID()));
                localDbHelper.insertOfflineAicc(offlineAicc);

                List<OfflineAicc> offlineAiccList = localDbHelper.getOfflineAiccList();
                OfflineAicc offlineAicc1 = offlineAiccList.get(0);
                offlineAicc1.getAccountId();

            }

        } catch (Exception ex) {

            ex.printStackTrace();
            Timber.e("onPause exception");
        }


    }

    @Override
    public void onResume() {
        // initSession runs only when no session exists yet, as on the direct-URL path. Then all
        // three timers restart, and the first auto-save comes 10 minutes from now.
        if (aiccInteraction == null) {
            initSession();

        }
        startSessionTimer();
        startTimeoutTimer();
        startAutoSaveTimer();

    }

    @Override
    public void initializeAiccSession() {
        // Needs aiccInteraction from initSession and a numeric unit ID; it ends by sending
        // getParam.
        aiccInteraction.initializeAiccData();
        aiccInteraction.setAiccData(userAndCourseData.getIntereactionID(), Integer.parseInt(userAndCourseData.getUnitID()), isOnlineMode);
        requestParams();
    }

    @Override
    public void onExit() {
        // Nothing is saved if no session was ever opened.
        if (aiccInteraction != null) {
            if (completed) {
                aiccInteraction.lastLocation = "0";
            } else {
                aiccInteraction.lastLocation = String.valueOf(getView().getCurrentPosition() / 1000);
            }

            saveProgress();
            // Stops further auto-saves after exit. The putParam below still requires
            // communicationStarted.
            if (autoSaveTask != null)
                autoSaveTask.cancel();

            doAiccInteraction("putParam");
        }
    }

    @Override
    public void readArguments(Bundle b) {

        // b must not be null. Missing keys give null strings and 0 for the int values.
        userAndCourseData = new NPUserAndCourseData();

        userAndCourseData.setAppCode(b.getInt("ARG_APP_CODE"));
        userAndCourseData.setAiccOrScormSystemID(b.getString("NP_AICC_OR_SCORM_SYSTEM_ID"));
        userAndCourseData.setIntereactionID(b.getString("NP_INTERACTION_ID"));
        userAndCourseData.setUnitID(b.getString("NPUnitID"));
        userAndCourseData.setCourseType(b.getInt("NPCourseType"));
        userAndCourseData.setCourseAiccOrScormData(b.getString("NP_AICC_OR_SCORM_DATA"));
        userAndCourseData.setCourseBaseHtmlUrl(b.getString("NPCourseBaseHtmlURL"));
        userAndCourseData.setActivityID(b.getString("NPActivityID"));
        userAndCourseData.setCourseTitle(b.getString("NPCourseTitle"));
        userAndCourseData.setvEvidID(b.getString("vEvidID"));
        // A non-empty vUrl makes onViewStart skip the network fetch.
        userAndCourseData.setvUrl(b.getString("vUrl"));


    }

    @Override
    public void onVideoCompleted() {


        // saveProgress then sees completed, writes location "0" and clears the flag. The score is
        // already 100, so the status stays "C".
        completed = true;
        aiccInteraction.lastLocation = "0";
        aiccInteraction.lessonStatus = "C";
        aiccInteraction.score = 100;

        saveProgress();


        doAiccInteraction("putParam");
        startAutoSaveTimer();

        // For course type 4 with AICC on, startVideo replays in a new session. When offline, a
        // getParam row is written locally.
        if (userAndCourseData.getCourseType() == 4 && isAiccEnabled) {

            startVideo();

        } else if (!isAiccEnabled || !isOnlineMode) {

            //create and insert to local db

            LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
            AiccData aiccData = localDbHelper.getAiccData(Integer.parseInt(userAndCourseData.getUnitID()));
            OfflineAicc offlineAicc = new OfflineAicc();

            if ((!isOnlineMode && !isAiccEnabled) || (isOnlineMode && !isAiccEnabled)) {

                offlineAicc.setAccountId(EEPApp.getInstance().getCurrentUser().getAccountId());
                offlineAicc.setAicc_data(aiccData.getAicc_data());
                offlineAicc.setAicc_sid(aiccData.getAicc_sid());
                offlineAicc.setRequestDate(AppUtils.formatDate("dd-MM-yyyy HH:mm:ss"));
                offlineAicc.setRequestType("getParam");
                offlineAicc.setUnitId(Integer.parseInt(userAndCourseData.getUnitID()));
                localDbHelper.insertOfflineAicc(offlineAicc);
            }

        }

    }

    /**
     * Online, putParam needs communicationStarted while other actions always go. Offline, getParam
     * always goes, putParam needs communicationStarted and anything else is dropped. Every send
     * resets sessionTime, so it holds the seconds since the last report.
     */
    private void doAiccInteraction(String action) {

        Timber.d(" doAiccInteraction() called");
        if (isOnlineMode && isAiccEnabled) {

            if (action.equalsIgnoreCase("putparam")) {

                if (communicationStarted) {

                    aiccInteraction.aiccCommunication(this, action);
                    aiccInteraction.sessionTime = 0;
                }
            } else {

                aiccInteraction.aiccCommunication(this, action);
                aiccInteraction.sessionTime = 0;
            }
        } else if (!isOnlineMode && action.equals("getParam")) {

            aiccInteraction.aiccCommunication(this, action);
            aiccInteraction.sessionTime = 0;
        } else if (action.equalsIgnoreCase("putparam") && communicationStarted) {

            aiccInteraction.aiccCommunication(this, action);
            aiccInteraction.sessionTime = 0;
        }
    }

    //fetch video
    private Single<EvidVideo> fetchVideo(String token) {
        // Looks up the video by vEvidID with the token, threaded the same way as fetchEvidToken.
        return RetrofitProvider.getRetrofit().create(EvidApi.class)
                .fetchVideo(userAndCourseData.getvEvidID(), token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


    }

    //saves progress every 10 minutes
    public class AutoSaveTask extends TimerTask {
        @Override
        public void run() {
            // The player may be read only on the thread that built it (the main one), not the timer's.
            new Handler(Looper.getMainLooper()).post(this::save);
        }

        private void save() {
            // A completed video saves location "0". A position of -1 skips this save entirely,
            // with no progress update and no putParam.
            if (completed) {
                aiccInteraction.lastLocation = "0";
            } else {
                long d = getView().getCurrentPosition();

                if (d == -1) return;
                aiccInteraction.lastLocation = String.valueOf(getView().getCurrentPosition() / 1000);
            }
            saveProgress();
            doAiccInteraction("putParam");
        }
    }

    //records sessiontime
    public class SessionTimerTask extends TimerTask {
        @Override
        public void run() {
            // Posted to the main looper, like the auto-save.
            new Handler(Looper.getMainLooper()).post(() -> aiccInteraction.sessionTime++);
        }
    }

    public class TimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Fires once per schedule, after TIMEOUT of inactivity.
            getView().showTimeoutDialog();
            this.cancel();
        }
    }


}
