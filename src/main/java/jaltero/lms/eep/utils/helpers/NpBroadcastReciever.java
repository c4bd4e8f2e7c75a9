package jaltero.lms.eep.utils.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.api.CourseWebService;
import jaltero.lms.eep.datamodels.AiccData;
import jaltero.lms.eep.datamodels.OfflineAicc;

/**
 * Receives the course data the players broadcast (broadcastType "courseData") and sends it to the
 * LMS service with its command: putParam for AICC, commit and terminate for SCORM. Once the
 * service has it, a local broadcast with the extra EXTRA_COURSE_DATA_AVAILABLE set to true tells
 * ActivityDetailFragment to reload. Offline an AICC putParam is kept on the device and queued for
 * the next sync.
 */
public class NpBroadcastReciever extends BroadcastReceiver {
    public static String BROADCAST_ACTION = "androidx.multidex.NpBroadcastReciever.CUSTOM_INTENT";
    // name of the boolean extra "course data available"
    public static String EXTRA_COURSE_DATA_AVAILABLE = "NP_COURSE_DATA_AVAILABLE";

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (!"courseData".equals(intent.getStringExtra("broadcastType"))) {
            return;
        }
        final String data = intent.getStringExtra("courseAiccOrScormData") != null ? intent.getStringExtra("courseAiccOrScormData") : "";
        final String command = intent.getStringExtra("command");
        final String unitId = intent.getStringExtra("unitID");
        final String interactionId = intent.getStringExtra("interactionID");
        final String interactionType = intent.getStringExtra("interactionType");
        final EEPApp app = EEPApp.getInstance();

        if (!app.isNetworkConnected()) {
            if ("putParam".equals(command)) {
                saveOffline(app, Integer.parseInt(unitId), interactionId, data);
            }
            return;
        }

        final PendingResult pendingResult = goAsync();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return CourseWebService.getCourseData(app, unitId, interactionId, command, data, interactionType);
            }

            @Override
            protected void onPostExecute(String result) {
                // an empty reply is a failed call
                if (result != null && result.trim().length() > 0) {
                    Intent dataIntent = new Intent(BROADCAST_ACTION);
                    dataIntent.putExtra(EXTRA_COURSE_DATA_AVAILABLE, true);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(dataIntent);
                }
                pendingResult.finish();
            }
        }.execute();
    }

    private void saveOffline(EEPApp app, int unitId, String interactionId, String data) {
        LocalDbHelper localDbHelper = LocalDbHelper.getInstance();
        AiccData aiccData = localDbHelper.queryAiccData(unitId);
        aiccData.setAicc_data(data);
        aiccData.setAicc_sid(interactionId);
        aiccData.setUnitId(unitId);
        localDbHelper.saveAiccData(aiccData, unitId);

        OfflineAicc offlineAicc = new OfflineAicc();
        offlineAicc.setAccountId(app.getCurrentUser().getAccountId());
        offlineAicc.setAicc_data(data);
        offlineAicc.setAicc_sid(interactionId);
        offlineAicc.setRequestDate(AppUtils.formatDate("dd-MM-yyyy HH:mm:ss"));
        offlineAicc.setRequestType("putParam");
        offlineAicc.setUnitId(unitId);
        localDbHelper.insertOfflineAicc(offlineAicc);
    }
}
