/*
 * Plays a course video or audio stream full screen and reports the learner's progress through an
 * AiccInteraction as getParam and putParam exchanges. When the launching intent carries no media
 * URL, an auth token is fetched first and then the video metadata, and only then does
 * startVideoPlayback wire the player listeners, create the AiccInteraction and start the session
 * and inactivity timers. Progress is saved from several places: exit, completion, the 10 minute
 * putParam timer, the inactivity countdown and onPause. Each of these runs saveLessonStatus and
 * then communicateWithAicc, which decides from the online flags whether the request is sent. When
 * offline, onPause and completion also queue OfflineAicc rows in the local database.
 */
package jaltero.lms.eep.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.ui.ServiceResponseListener;
import jaltero.lms.eep.api.HttpHelper;
import jaltero.lms.eep.datamodels.AiccData;
import jaltero.lms.eep.datamodels.AiccInteraction;
import jaltero.lms.eep.datamodels.EvidToken;
import jaltero.lms.eep.datamodels.NPUserAndCourseData;
import jaltero.lms.eep.datamodels.OfflineAicc;
import jaltero.lms.eep.datamodels.ServiceResponse;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.utils.helpers.LocalDbHelper;
import jaltero.lms.eep.utils.helpers.AppUtils;
import jaltero.lms.eep.utils.helpers.LocaleContextWrapper;

import app.logging.Logger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MediaPlayerActivityNew extends Activity {
    private ProgressDialog progressDialog;
    private NPUserAndCourseData userAndCourseData;
    private AiccInteraction aiccInteraction;
    /**
     * Set by the completion listener. saveLessonStatus and onPause clear it once they have stored
     * a zero resume position.
     */
    private Boolean completed = false;
    /**
     * Connectivity captured once in onCreate. networkOnline starts equal to it and then follows
     * broadcasts, and the pair selects the online or offline path in onPause, completion and
     * communicateWithAicc.
     */
    private boolean initialOnlineStatus;
    private boolean networkOnline;
    private Timer putParamTimer;
    private TimerTask putParamTask;
    private Timer sessionTimer;
    private Timer timeoutTimer;
    private TimerTask sessionTimeTask;
    private TimerTask timeoutTask;
    /**
     * Milliseconds between automatic progress saves, set in onCreate to 600,000 (10 minutes).
     */
    private int putParamPeriod;
    /**
     * Inactivity limit in seconds, set to 1,200 (20 minutes). The timer multiplies it by 1000.
     */
    private int timeoutSeconds;
    /**
     * Length in seconds of the countdown shown on the timeout screen before the session is saved
     * and closed.
     */
    private int countdownSeconds;
    private CountDownTimer countdownTimer;
    private VideoView videoView;
    private MediaController mediaController;
    private WebView errorWebView;
    /**
     * Allows only one automatic restart after a course type 4 playback error for the life of the
     * activity. A second error falls through to the dialog.
     */
    private boolean errorRetried = false;
    /**
     * Tracks connectivity changes while the activity lives. It does nothing until
     * startVideoPlayback has created aiccInteraction, so changes before that point are reflected
     * only through initialOnlineStatus.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (aiccInteraction != null) {
                    try {
                        if (EEPApp.getInstance().isNetworkConnected()) {
                            aiccInteraction.instant_network_status = true;
                            networkOnline = true;
                        } else {
                            aiccInteraction.instant_network_status = false;
                            networkOnline = false;
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        Logger.verbose("onReceive error");
                    }
                }
            }
        }
    };

    /**
     * Runs before onCreate, so every resource string loaded here, including dialog and toast
     * texts, resolves in the current user's language, or in "en" when no user is signed in.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (EEPApp.getInstance().getCurrentUser() != null)
            super.attachBaseContext(
                    LocaleContextWrapper.wrapContext(
                            newBase,
                            EEPApp.getInstance()
                                    .getCurrentUser()
                                    .getUserLanguageStringCode()
                    ));
        else
            super.attachBaseContext(
                    LocaleContextWrapper.wrapContext(
                            newBase,
                            "en"
                    ));
    }

    /**
     * Resumes from the stored lastLocation, which is in whole seconds. For example "125" becomes
     * seekTo(125000). When lastLocation is empty, nothing is sought or started here. The periodic
     * putParam timer is started in either case.
     */
    public void callBack() {
        if (!aiccInteraction.lastLocation.equals("")) {
            videoView.seekTo((int) (Float.parseFloat(aiccInteraction.lastLocation) * 1000));

            videoView.requestFocus();
            videoView.start();
        }

        startPutParamTimer();
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this comes ahead
        // of the layout inflation further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Registered here and unregistered in onDestroy. The two calls must stay paired, or the
        // receiver leaks or the unregister throws.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        initialOnlineStatus = EEPApp.getInstance().isNetworkConnected();
        networkOnline = initialOnlineStatus;

        // The extras are read without a null check, so the launching intent must carry them.
        // NPUnitID must also parse as an integer, because it is later passed to Integer.parseInt.
        final Bundle extras = getIntent().getExtras();

        userAndCourseData = new NPUserAndCourseData();
        userAndCourseData.setAppCode(extras.getInt("ARG_APP_CODE"));
        userAndCourseData.setAiccOrScormSystemID(extras.getString("NP_AICC_OR_SCORM_SYSTEM_ID"));
        userAndCourseData.setIntereactionID(extras.getString("NP_INTERACTION_ID"));
        userAndCourseData.setUnitID(extras.getString("NPUnitID"));
        userAndCourseData.setCourseType(extras.getInt("NPCourseType"));
        userAndCourseData.setCourseAiccOrScormData(extras.getString("NP_AICC_OR_SCORM_DATA"));
        userAndCourseData.setCourseBaseHtmlUrl(extras.getString("NPCourseBaseHtmlURL"));
        userAndCourseData.setActivityID(extras.getString("NPActivityID"));
        userAndCourseData.setCourseTitle(extras.getString("NPCourseTitle"));
        userAndCourseData.setvEvidID(extras.getString("vEvidID"));
        userAndCourseData.setvUrl(extras.getString("vUrl"));

        setContentView(R.layout.media_player);

        mediaController = new MediaController(this);
        errorWebView = findViewById(R.id.errorWebView);

        putParamPeriod = 1000 * 60 * 10;
        timeoutSeconds = 20 * 60;
        countdownSeconds = 60;

        RelativeLayout main_layout = findViewById(R.id.main_layout);
        // Any touch on the root layout restarts the 20 minute inactivity countdown. Returning true
        // consumes the event.
        main_layout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                cancelTimeoutTimer();
                startTimeoutTimer();
                return true;
            }
        });

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        // With a URL already supplied, playback starts at once. Otherwise the token fetch runs,
        // then the metadata fetch, and that chain ends in startVideoPlayback.
        if (userAndCourseData.getvUrl() != null && userAndCourseData.getvUrl().length() > 0)
            startVideoPlayback();
        else {
            showProgressDialog();
            fetchAuthToken();
        }

        Button continue_btn = findViewById(R.id.continue_btn);

        EncButton exit_btn = findViewById(R.id.exit_btn);

        // Dismisses the timeout overlay, resumes the video, re-arms the inactivity timer and stops
        // the running 60 second countdown.
        continue_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTimeoutScreen(false);
                startTimeoutTimer();
                countdownTimer.cancel();
            }
        });

        // Explicit exit stores the resume point (0 after completion, otherwise the current
        // second), sends a putParam and closes the activity.
        exit_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (completed) {
                    aiccInteraction.lastLocation = "0";
                } else {
                    aiccInteraction.lastLocation = String.valueOf(videoView.getCurrentPosition() / 1000);
                }

                saveLessonStatus();
                communicateWithAicc("putParam");

                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        // The periodic and session timers are cancelled in onPause. Only the inactivity timer and
        // countdown remain to be stopped here.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        // Leaving the activity for any reason ends the session. Timers are stopped, progress is
        // stored, and finish is called after the try, so the player is never resumed.
        try {
            // Setting the timer to null lets a later startPutParamTimer schedule a fresh one,
            // because that method only schedules when the field is null.
            if (putParamTimer != null) {
                putParamTimer.cancel();
                putParamTimer.purge();
                putParamTimer = null;
            }
            if (sessionTimer != null) {
                sessionTimer.cancel();
                sessionTimer.purge();
                sessionTimer = null;
            }
            videoView.pause();

            if (completed) {
                aiccInteraction.lastLocation = "0";
                completed = false;
            } else {
                aiccInteraction.lastLocation = String.valueOf(videoView.getCurrentPosition() / 1000);
            }

            // A session that began offline and is online now takes the second branch, so its
            // progress is saved and queued.
            if (initialOnlineStatus && networkOnline) {
                saveLessonStatus();
                communicateWithAicc("putParam");
            } else {
                // The offline path reads the unit's stored AICC row, and its data and sid are used
                // for the queued getParam record.
                final LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
                final AiccData data = localDbHelper.getAiccData(Integer.parseInt(userAndCourseData.getUnitID()));

                OfflineAicc offlineAicc = new OfflineAicc();

                // Both alternatives require networkOnline to be false, so the getParam record is
                // queued only when the device is offline right now.
                if ((!initialOnlineStatus && !networkOnline) || (initialOnlineStatus && !networkOnline)) {
                    offlineAicc.setAccountId(EEPApp.getInstance().getCurrentUser().getAccountId());
                    offlineAicc.setAicc_data(data.getAicc_data());
                    offlineAicc.setAicc_sid(data.getAicc_sid());
                    offlineAicc.setRequestDate(AppUtils.formatDate("dd-MM-yyyy HH:mm:ss"));
                    offlineAicc.setRequestType("getParam"); //getParam
                    offlineAicc.setUnitId(Integer.parseInt(userAndCourseData.getUnitID()));
                    localDbHelper.insertOfflineAicc(offlineAicc);
                }

                // The putParam record is filled after aiccCommunication, from
                // aiccInteraction.aiccData and aiccSid, so it carries the in-memory state at pause
                // time.
                saveLessonStatus();
                aiccInteraction.aiccCommunication(this, "putParam");
                aiccInteraction.sessionTime = 0;

                offlineAicc.setAccountId(EEPApp.getInstance().getCurrentUser().getAccountId());
                offlineAicc.setAicc_data(aiccInteraction.aiccData);
                offlineAicc.setAicc_sid(aiccInteraction.aiccSid);
                offlineAicc.setRequestDate(AppUtils.formatDate("dd-MM-yyyy HH:mm:ss"));
                offlineAicc.setRequestType("putParam"); //putParam
                offlineAicc.setUnitId(Integer.parseInt(userAndCourseData.getUnitID()));
                localDbHelper.insertOfflineAicc(offlineAicc);

                final List<OfflineAicc> offlineAiccList = localDbHelper.getOfflineAiccList();
                offlineAiccList.get(0).getAccountId();
            }
            videoView.destroyDrawingCache();
        } catch (final Exception e) {
            e.printStackTrace();
            Logger.wtf("onPause exception");
        }
        finish();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the app's current one whenever it comes to the foreground.
        EEPApp.getInstance().setActivity(this);
    }

    private void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        } else {
            finish();
        }
    }

    private void requestGetParam() {
        communicateWithAicc("getParam");
    }

    /**
     * Builds the playback session. It hides the frame web view, attaches the listeners, replaces
     * aiccInteraction with a new instance for the course type, restarts the session and inactivity
     * timers, and then loads and starts vUrl. Course type 4 calls it again after completion while
     * online, and after its first error.
     */
    private void startVideoPlayback() {
        errorWebView.setVisibility(View.GONE);

        videoView = findViewById(R.id.mediaView);
        videoView.setMediaController(mediaController);


        // On completion the lesson is marked finished (location 0, status "C", score 100), saved
        // and sent, and the periodic putParam is stopped. Course type 4 while online then replays
        // from the start. Any other case leaves through onBackPressed.
        final MediaPlayer.OnCompletionListener completeCallback = new MediaPlayer.OnCompletionListener() {
            public void onCompletion(final MediaPlayer mp) {
                Logger.wtf("onCompletion(MediaPlayer arg0)");
                completed = true;

                aiccInteraction.lastLocation = "0";
                aiccInteraction.lessonStatus = "C";
                aiccInteraction.score = 100;

                saveLessonStatus();
                communicateWithAicc("putParam");


                if (putParamTimer != null) {
                    putParamTimer.cancel();
                    putParamTimer.purge();
                    putParamTimer = null;
                }

                if (userAndCourseData.getCourseType() == 4 && networkOnline == true) {
                    startVideoPlayback();
                } else {
                    // Queues a getParam record from the stored AICC row when the session started
                    // offline or the network is down. The inner condition again reduces to
                    // networkOnline being false.
                    if (!networkOnline || !initialOnlineStatus) { //network yoz yada ilk acis offline
                        final LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
                        final AiccData data = localDbHelper.getAiccData(Integer.parseInt(userAndCourseData.getUnitID()));

                        OfflineAicc offlineAicc = new OfflineAicc();

                        if ((!initialOnlineStatus && !networkOnline) || (initialOnlineStatus && !networkOnline)) {
                            offlineAicc.setAccountId(EEPApp.getInstance().getCurrentUser().getAccountId());
                            offlineAicc.setAicc_data(data.getAicc_data());
                            offlineAicc.setAicc_sid(data.getAicc_sid());
                            offlineAicc.setRequestDate(AppUtils.formatDate("dd-MM-yyyy HH:mm:ss"));
                            offlineAicc.setRequestType("getParam"); //getParam
                            offlineAicc.setUnitId(Integer.parseInt(userAndCourseData.getUnitID()));
                            localDbHelper.insertOfflineAicc(offlineAicc);
                        }
                    }
                    onBackPressed();
                }
            }
        };

        // Fires once the media is ready. It dismisses the spinner, loads the stored AICC data for
        // this interaction and unit according to the initial connectivity, and then requests
        // getParam.
        final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
            public void onPrepared(final MediaPlayer mp_) {
                Logger.wtf("onPrepared(MediaPlayer mp_)");
                hideProgressDialog();

                aiccInteraction.initializeAiccData();
                aiccInteraction.setAiccData(userAndCourseData.getIntereactionID(), Integer.parseInt(userAndCourseData.getUnitID()), initialOnlineStatus);

                requestGetParam();
            }
        };

        MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.wtf(" onError(MediaPlayer arg0, int arg1, int arg2)");

                // Course type 4 restarts playback once instead of showing a dialog. Returning true
                // marks the error as handled, so MediaPlayer does not go on to call the completion
                // listener.
                if (userAndCourseData.getCourseType() == 4 && !errorRetried) { //yeniden denieror durumunda aldıgımız url bozuk ise audio icin
                    errorRetried = true;
                    startVideoPlayback();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MediaPlayerActivityNew.this);
                    if (userAndCourseData.getCourseType() == 4) { //url bozuk ise audio icin
                        builder.setMessage(getResources().getString(R.string.audio_cannot_loaded));
                    } else {
                        builder.setMessage(getResources().getString(R.string.video_cannot_loaded));
                    }

                    builder.setCancelable(true);
                    builder.setPositiveButton(getResources().getString(R.string.close_label), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            onBackPressed();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
                return true;
            }
        };

        videoView.setOnCompletionListener(completeCallback);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnErrorListener(errorListener);

        //start AICC------------------------------------------
        aiccInteraction = new AiccInteraction(userAndCourseData.getCourseType());

        // Any earlier session and inactivity timers are cancelled before new ones are scheduled,
        // so that repeated calls do not stack timers.
        if (sessionTimer != null) {
            sessionTimer.cancel();
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        // sessionTime counts seconds. Every 1000 ms, starting at once, the Timer thread has the
        // main thread increment it.
        sessionTimeTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        aiccInteraction.sessionTime++;
                    }
                });
            }
        };
        sessionTimer = new Timer();
        sessionTimer.schedule(sessionTimeTask, 0, 1000);

        startTimeoutTimer();

        aiccInteraction.sessionTime = 0;

        // Clears the periodic putParam timer, so the next startPutParamTimer call schedules a new
        // one.
        if (putParamTimer != null) {
            putParamTimer.cancel();
            putParamTimer.purge();
            putParamTimer = null;
        }

        // stopPlayback resets a player that may have run before (a replay or a retry) before the
        // new URI is set.
        runOnUiThread(new Runnable() {
            public void run() {
                videoView.stopPlayback();
                videoView.setVideoURI(Uri.parse(userAndCourseData.getvUrl()));
                videoView.requestFocus();
                videoView.start();
            }
        });
    }

    /**
     * Derives the score from playback progress. Integer arithmetic gives 45,000 ms of 60,000 ms as
     * 4,500,000 / 60,000 = 75. The stored score only rises, is capped at 100, and at 95 or above
     * marks the lesson "C" with local status "1"; below that it is "I" with local status "6".
     */
    private void saveLessonStatus() {
        final LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
        int percentage = Math.round(videoView.getCurrentPosition() * 100 / videoView.getDuration());
        percentage = percentage > 100 ? 100 : percentage;

        if (completed) {
            aiccInteraction.lastLocation = "0";
            completed = false;
        } else {
            aiccInteraction.lastLocation = String.valueOf(videoView.getCurrentPosition() / 1000);
        }

        // Keeps the highest score reached. For example, if the score is already 80 and rewatching
        // reaches 40%, the score stays at 80.
        aiccInteraction.score = percentage > aiccInteraction.score ? percentage : aiccInteraction.score;
        aiccInteraction.score = aiccInteraction.score > 100 ? 100 : aiccInteraction.score;

        if (aiccInteraction.score >= 95) {
            aiccInteraction.lessonStatus = "C";
            localDbHelper.updateLessonStatus("1", EEPApp.getInstance().getCurrentUser().getAccountId(), Integer.parseInt(userAndCourseData.getUnitID()), userAndCourseData.getCourseType());
        } else {
            aiccInteraction.lessonStatus = "I";
            localDbHelper.updateLessonStatus("6", EEPApp.getInstance().getCurrentUser().getAccountId(), Integer.parseInt(userAndCourseData.getUnitID()), userAndCourseData.getCourseType());
        }

        if (completed) {
            aiccInteraction.score = 100;
        }
    }

    /**
     * Schedules the inactivity check on a background Timer thread, first after 1,200,000 ms. The
     * task switches to the UI thread because it changes views and pauses the player.
     */
    private void startTimeoutTimer() {
        try {
            timeoutTask = new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showTimeoutScreen(true);
                            cancelTimeoutTimer();
                        }
                    });
                }
            };
            timeoutTimer = new Timer();
            timeoutTimer.schedule(timeoutTask, timeoutSeconds * 1000, timeoutSeconds * 1000);
        } catch (final Exception e) {
            e.printStackTrace();
            Logger.verbose("exception");
        }
    }

    /**
     * The task is rebuilt on every call, but it is only scheduled when no timer exists. A running
     * timer therefore keeps its original 10 minute cadence, and the first save comes 10 minutes
     * after scheduling.
     */
    private void startPutParamTimer() {
        putParamTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (completed) {
                            aiccInteraction.lastLocation = "0";
                        } else {
                            aiccInteraction.lastLocation = String.valueOf(videoView.getCurrentPosition() / 1000);
                        }

                        saveLessonStatus();
                        communicateWithAicc("putParam");
                    }
                });
            }
        };

        if (putParamTimer == null) {
            putParamTimer = new Timer();
            putParamTimer.schedule(putParamTask, putParamPeriod, putParamPeriod);
        }
    }

    /**
     * Exceptions are caught and logged. This also covers the direct-URL start in onCreate, where
     * the dialog is never created.
     */
    public void hideProgressDialog() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.verbose("hideProgressDialog exception");
        }
    }

    /**
     * A single dialog instance is reused, so repeated calls show the same dialog rather than
     * stacking new ones.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        progressDialog.setMessage(this.getString(R.string.please_wait));
        progressDialog.show();
    }

    /**
     * Asks the server for the video's metadata using the token from fetchAuthToken. A missing JSON
     * key throws inside the try, which logs the error, shows a toast and closes the activity.
     */
    public void fetchVideoData() {
        HttpHelper.fetchAsync(EEPApp.getInstance().baseUrl + "video/" + userAndCourseData.getvEvidID() + "?token=" + userAndCourseData.getEvidToken(), new ServiceResponseListener() {
            @Override
            public void onResponse(ServiceResponse response) {
                if (response.isError()) {
                    Toast.makeText(EEPApp.getInstance(), R.string.error_ocured_during_fetching_video_data, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    try {
                        JSONObject resp = new JSONObject(response.getResponseString());

                        String vidUrl = resp.getString("VideoUri");
                        String adaptiveUri = resp.getString("AdaptiveStreamUrl");
                        // The adaptive stream URL replaces VideoUri only on API 21 or later, and
                        // only when it is non-empty and not the literal text "null".
                        if (!adaptiveUri.isEmpty() && adaptiveUri != "" && adaptiveUri != null && !"null".equals(adaptiveUri)) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                vidUrl = adaptiveUri;
                            }
                        }

                        String frameUrl = resp.getString("FrameUri");

                        // A frame URL is shown in the web view only when there is no usable video
                        // URL, meaning vidUrl is null or "null". Otherwise playback starts with
                        // the chosen URL.
                        if (!frameUrl.isEmpty() && frameUrl.equals("") == false && (vidUrl == null || vidUrl.equals("null"))) {
                            errorWebView.setVisibility(View.VISIBLE);
                            errorWebView.loadUrl(frameUrl);
                        } else {
                            userAndCourseData.setvUrl(vidUrl);
                            startVideoPlayback();
                        }
                    } catch (Exception e) {
                        Logger.wtf("MediaPlayerActivity - getVideoData");
                        e.printStackTrace();
                        hideProgressDialog();
                        Toast.makeText(EEPApp.getInstance(), R.string.error_ocured_during_fetching_video_data, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Obtains a token, using the client id and an 8 character random nonce, and stores its Token
     * field. Playback then starts directly if a URL is already known, or else the video metadata
     * is fetched.
     */
    public void fetchAuthToken() {
        HttpHelper.fetchAsync(EEPApp.getInstance().baseUrl + "auth/token?clientId=" + EEPApp.getInstance().clientId + "&nonce=" + AppUtils.randomString(8) + "&redirectUri=http://redirect.example", new ServiceResponseListener() {
            @Override
            public void onResponse(ServiceResponse response) {
                if (response.isError()) {
                    Toast.makeText(EEPApp.getInstance(), R.string.error_ocured_during_fetching_video_data, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    EvidToken evidToken = new Gson().fromJson(response.getResponseString(), EvidToken.class);
                    userAndCourseData.setEvidToken(evidToken.Token);

                    if (userAndCourseData.getvUrl() != null && userAndCourseData.getvUrl().length() > 0)
                        startVideoPlayback();
                    else
                        fetchVideoData();
                }
            }
        });
    }

    /**
     * Showing the screen pauses the video and starts a 60 second countdown that updates the text
     * every second. When it runs out, progress is saved and sent and the activity closes. Hiding
     * it resumes the video.
     */
    private void showTimeoutScreen(boolean show) {
        RelativeLayout timeoutScreen = findViewById(R.id.timeoutScreen);

        if (show) {
            timeoutScreen.setVisibility(View.VISIBLE);
            videoView.pause();

            countdownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    final TextView countdownText = findViewById(R.id.countdown_txt);
                    countdownText.setText(String.valueOf(millisUntilFinished / 1000));
                }

                public void onFinish() {
                    if (completed) {
                        aiccInteraction.lastLocation = "0";
                    } else {
                        aiccInteraction.lastLocation = String.valueOf(videoView.getCurrentPosition() / 1000);
                    }

                    saveLessonStatus();
                    communicateWithAicc("putParam");

                    finish();
                }
            };

            countdownTimer.start();
        } else {
            videoView.start();
            timeoutScreen.setVisibility(View.GONE);
        }
    }


    /**
     * Online at launch and now, every request is sent. Otherwise putParam is still sent (matched
     * case-insensitively), while getParam goes out only when the session began offline. A session
     * that began online but has since lost the network skips getParam. Each send resets
     * sessionTime to 0.
     */
    private void communicateWithAicc(String putOrGet) {
        if (initialOnlineStatus && networkOnline) {
            aiccInteraction.aiccCommunication(MediaPlayerActivityNew.this, putOrGet);
            aiccInteraction.sessionTime = 0;
        } else {
            if (putOrGet.equalsIgnoreCase("putparam")) {
                aiccInteraction.aiccCommunication(MediaPlayerActivityNew.this, putOrGet);
                aiccInteraction.sessionTime = 0;
            } else if (!initialOnlineStatus && putOrGet.equals("getParam")) {
                aiccInteraction.aiccCommunication(MediaPlayerActivityNew.this, putOrGet);
                aiccInteraction.sessionTime = 0;
            }
        }
    }
}
