/*
 * On each broadcast received, starts a background upload of offline course data. This happens only
 * when the network is connected and LocalDbHelper's offline AICC list is not empty. The task's
 * result is not used.
 */
package jaltero.lms.eep.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.api.CourseWebService;
import jaltero.lms.eep.utils.helpers.LocalDbHelper;

public class EEPBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(EEPApp.getInstance().isNetworkConnected()) {

            if(LocalDbHelper.getInstance().getOfflineAiccList().size() != 0) {
                SyncTask syncTask = new SyncTask();
                syncTask.execute();
            }
        }
    }

    private class SyncTask extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... params) {
            // Runs CourseWebService.syncOfflineData off the main thread, with the application as
            // context.
            String result = CourseWebService.syncOfflineData(EEPApp.getInstance());
            return result;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }
}
