package jaltero.lms.eep.utils.helpers;

import android.os.AsyncTask;

import jaltero.lms.eep.EEPApp;

/**
 * Ends the session off the main thread: logout, or a web API token that could not be renewed.
 * EEPApp.clearAppData wipes the signed-in user and the cached data and starts again at the
 * company-code screen (or initial login), which leads on to login for the saved company.
 */
public class LaunchTask extends AsyncTask<Void, Void, Void> {

    public static void start() {
        new LaunchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Void doInBackground(Void... params) {
        EEPApp.getInstance().clearAppData();
        return null;
    }
}
