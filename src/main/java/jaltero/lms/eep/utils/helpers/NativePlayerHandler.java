package jaltero.lms.eep.utils.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.MVPProject.ui.evidPlayer.EvidPlayerActivity;
import jaltero.lms.eep.activities.MediaPlayerActivityNew;
import jaltero.lms.eep.datamodels.AiccInteraction;
import jaltero.lms.eep.datamodels.Download;
import jaltero.lms.eep.datamodels.User;
import jaltero.lms.eep.datamodels.activity.ActivityCourse;
import jaltero.lms.eep.datamodels.activity.ActivityUnit;
import jaltero.lms.eep.datamodels.activity.PlayUrl;
import mobile.jaltero.com.nativeplayer.NPMainActivity;

/**
 * Opens a course unit or a downloaded course file in the native player. The unit's AICC/SCORM data
 * is fetched first (getParam through AiccInteraction, which reads the local copy when offline);
 * the player then gets it with the unit, user and course in its extras and reports its progress
 * back to NpBroadcastReciever.
 */
public class NativePlayerHandler {
    private EEPApp app;
    private ActivityUnit unit;
    private Download download;
    private AiccInteraction aiccInteraction;
    private int courseType;
    private String interactionId;
    private boolean openDownload;
    // AiccInteraction calls back twice when the data holds a lesson location
    private boolean started;

    public NativePlayerHandler(EEPApp app, ActivityUnit unit) {
        this.app = app;
        this.unit = unit;
    }

    public NativePlayerHandler(EEPApp app, Download download) {
        this.app = app;
        this.download = download;
    }

    public void getCourseDataAndStartNP(int courseType, String interactionId) {
        this.courseType = courseType;
        this.interactionId = interactionId;
        this.openDownload = false;
        fetchCourseData(unit.getUnitID());
    }

    /**
     * With the unit's own course type and interaction.
     */
    public void getCourseDataAndStartNP() {
        getCourseDataAndStartNP(((ActivityCourse) unit.unitObject).getCourseType(), unit.getPlayUrl().getInteractionId());
    }

    public void getCourseDataAndOpenDownloadedFile() {
        this.courseType = download.getCourseType();
        this.interactionId = download.getInteractionID();
        this.openDownload = true;
        fetchCourseData(download.getUnitID());
    }

    private void fetchCourseData(int unitId) {
        started = false;
        aiccInteraction = new AiccInteraction(courseType);
        aiccInteraction.setAiccData(interactionId, unitId, app.isNetworkConnected());
        aiccInteraction.aiccCommunication(this, "getParam");
    }

    /**
     * Called by AiccInteraction once the data of the unit is there.
     */
    public void callBack() {
        if (started) {
            return;
        }
        started = true;
        if (openDownload) {
            openDownloadedFile();
        } else {
            startNativePlayer();
        }
    }

    private void startNativePlayer() {
        PlayUrl playUrl = unit.getPlayUrl();
        String courseUrl = AppHelper.getAbsoluteUrl(playUrl.getPlayUrl());
        Intent intent = createIntent(unit.getActivityID(), unit.getUnitID(), playUrl.getAiccSystemId(),
                ((ActivityCourse) unit.unitObject).getTitle(), aiccInteraction.aiccData);
        // the player adds "/imsmanifest.xml" and the other file names itself
        intent.putExtra("NPCourseBaseHtmlURL", courseUrl.endsWith("/") ? courseUrl.substring(0, courseUrl.length() - 1) : courseUrl);
        intent.putExtra("NP_IS_STARED", unit.getCompletionStatus() != ActivityUnit.UnitComplationStatusType_Not_Started);
        if (courseType == 2 || courseType == 4) {
            // units get here with an Evid video id (http addresses open in the web view): both
            // Evid players take the native player's extras and fetch the media by its id; video
            // goes to the ExoPlayer one (HLS, subtitles), audio to the one with the audio fallbacks
            intent.setClass(app, courseType == 2 ? EvidPlayerActivity.class : MediaPlayerActivityNew.class);
            intent.putExtra("vEvidID", playUrl.getPlayUrl());
        }
        app.startActivity(intent);
    }

    /**
     * Plays the downloaded file. Without a fetch before it (offline), with the data kept on the
     * device.
     */
    public void openDownloadedFile() {
        if (aiccInteraction == null) {
            courseType = download.getCourseType();
            interactionId = download.getInteractionID();
        }
        String data = aiccInteraction != null ? aiccInteraction.aiccData : LocalDbHelper.getInstance().queryAiccData(download.getUnitID()).getAicc_data();
        String fileUrl = Uri.fromFile(new File(download.getFileName())).toString();
        Intent intent = createIntent(download.getActivityID(), download.getUnitID(), download.getAiccSystemID(), download.getTitle(), data);
        intent.putExtra("NPCourseBaseHtmlURL", fileUrl);
        intent.putExtra("NP_IS_STARED", data != null && data.length() > 0);
        intent.putExtra("NPAudioOrVideoURL", fileUrl);
        intent.putExtra("NPAudioOrVideoThumbnail", download.getImgName());
        app.startActivity(intent);
    }

    /**
     * AICC ("1") for media and for content with an AICC system id, SCORM ("3") for the rest.
     */
    private Intent createIntent(int activityId, int unitId, String aiccSystemId, String title, String data) {
        User user = app.getCurrentUser();
        String interactionType = courseType == 2 || courseType == 4 || (aiccSystemId != null && aiccSystemId.length() > 0) ? "1" : "3";
        String language = user.getUserLanguageStringCode();
        app.getSharedPreferences("NATIVE_PLAYER_LANGUAGE_PREFS", Context.MODE_PRIVATE).edit().putString("NATIVE_PLAYER_LANGUAGE", language).apply();

        Intent intent = new Intent(app, NPMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("NPUserToken", user.getUserTok_());
        intent.putExtra("NPUserID", String.valueOf(user.getUserID()));
        intent.putExtra("NP_AICC_OR_SCORM_SYSTEM_ID", aiccSystemId != null ? aiccSystemId : "");
        // the sid AiccInteraction used, "-1" when the unit has none yet
        String sid = aiccInteraction != null ? aiccInteraction.aiccSid : interactionId;
        intent.putExtra("NP_INTERACTION_ID", sid == null || sid.length() == 0 ? "-1" : sid);
        intent.putExtra("NP_INTERACTION_TYPE", interactionType);
        intent.putExtra("NP_AICC_OR_SCORM_DATA", data != null ? data : "");
        intent.putExtra("NPUnitID", String.valueOf(unitId));
        intent.putExtra("NPCourseType", courseType);
        intent.putExtra("NPActivityID", String.valueOf(activityId));
        intent.putExtra("NPCourseTitle", title != null ? title : "");
        intent.putExtra("EVID_CLIENT_ID", user.getEvidClientID());
        intent.putExtra("EVID_SERVIVE_URL", user.getEvidServiceUrl());
        intent.putExtra("ARG_BROAD_CAST_ACTION", NpBroadcastReciever.BROADCAST_ACTION);
        intent.putExtra("ARG_BROAD_CAST_APPLICATION_ID", app.getPackageName());
        intent.putExtra("BROADCAST_COMPONENT_NAME", new ComponentName(app, NpBroadcastReciever.class));
        intent.putExtra("ARG_APP_COMPANY_NAME", user.getUserCompanyName());
        intent.putExtra("NPUserCompUniqueName", user.getCompanyUniqueName());
        intent.putExtra("ARG_APP_LANGUAGE_CODE", language);
        return intent;
    }
}
