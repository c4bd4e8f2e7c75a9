/*
 * Shows a confirmation dialog before opening an external login page in the browser, for three
 * targets: portal, Kurumsal Tube and EEP. When a URL is passed, each method builds the dialog
 * itself: OK opens the URL in a new task, and both OK and Cancel then send a back press to the
 * current activity if it is a MainActivity. When the URL is null and the network is connected,
 * each method asks WebApi for an SSO value with the current user's ID. It hands over a response
 * callback that shows its own dialog when the reply arrives. Offline with a null URL, nothing is
 * shown. One lazily created instance is shared through getInstance.
 */
package jaltero.lms.eep.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.utils.helpers.AppHelper;

/**
 * This is helper class to alert dialog.
 */

public class AlertDialogHelper {

    /**
     * Lazily created shared instance; the class keeps no other state, so every call behaves the
     * same whichever caller made it.
     */
    private static AlertDialogHelper instance;

    /**
     * Synchronized so that two threads calling at first use cannot each create a separate
     * instance.
     */
    public synchronized static AlertDialogHelper getInstance() {
        if (instance == null) {
            instance = new AlertDialogHelper();
        }
        return instance;
    }

    /**
     * to show login alert for portal
     *
     * @param activity
     * @param url      url the user will be redirected
     */
    public void showPortalAlert(final Activity activity, final String url) {

        // The cast requires the application object to be an EEPApp, otherwise a ClassCastException
        // is thrown before any dialog appears.
        final EEPApp eepApp = (EEPApp) activity.getApplication();

        // A non-null url shows the dialog at once; null defers to the server lookup in the else
        // branch.
        if (url != null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.portal_alert);
            // Being cancelable, the back key can dismiss the dialog without running either button
            // listener, so in that case no back press reaches MainActivity.
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppHelper.getAbsoluteUrl(url)));
                    // FLAG_ACTIVITY_NEW_TASK opens the browser in its own task rather than on this
                    // app's back stack.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    activity.startActivity(i);
                    // getCurrentActivity is read at click time, so the back press goes to
                    // whichever activity is current then, which may not be the one passed in.
                    if (eepApp != null && eepApp.getCurrentActivity() instanceof MainActivity) {
                        eepApp.getCurrentActivity().onBackPressed();
                    }
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Cancel dismisses the dialog and also sends the same back press, so both
                    // buttons leave the MainActivity screen the same way.
                    dialog.cancel();
                    if (eepApp != null && eepApp.getCurrentActivity() instanceof MainActivity) {
                        eepApp.getCurrentActivity().onBackPressed();
                    }
                }
            });

            AlertDialog alert = builder.create();

            alert.show();

        } else {
            // The null-URL path calls getCurrentUser().getUserID() and so needs a logged-in user.
            if (eepApp.isNetworkConnected()) {
                // The portal uses getSsoUrlByVariable; PortalAlertResponse shows the resulting
                // dialog, which has no back-press step.
                WebApi.getSsoUrlByVariable(activity.getApplicationContext(), null, eepApp.getCurrentUser().getUserID(), new PortalAlertResponse(this, activity));
            }
        }
    }

    /**
     * to show login alert for Kurumsal Tube
     *
     * @param activity
     * @param url      url the user will be redirected
     */
    public void showKurumsalTubeAlert(final Activity activity, final String url) {

        final EEPApp eepApp = (EEPApp) activity.getApplication();
        // Same flow as showPortalAlert, with the Kurumsal Tube message.
        if (url != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setMessage(R.string.kurumsal_tube_alert);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppHelper.getAbsoluteUrl(url)));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                    activity.startActivity(i);

                    if (eepApp != null && eepApp.getCurrentActivity() instanceof MainActivity) {
                        eepApp.getCurrentActivity().onBackPressed();
                    }
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    if (eepApp != null && eepApp.getCurrentActivity() instanceof MainActivity) {
                        eepApp.getCurrentActivity().onBackPressed();
                    }

                }
            });

            AlertDialog alert = builder.create();

            alert.show();

        } else {
            // Kurumsal Tube uses WebApi.getSsoUrl, with KurumsalTubeAlertResponse handling the
            // reply.
            if (eepApp.isNetworkConnected())
                WebApi.getSsoUrl(activity.getApplicationContext(), null, eepApp.getCurrentUser().getUserID(), new KurumsalTubeAlertResponse(this, activity));
        }
    }

    /**
     * to show login alert for EEP
     *
     * @param activity
     * @param url      url the user will be redirected
     */
    public void showEepAlert(final Activity activity, final String url) {

        final EEPApp eepApp = (EEPApp) activity.getApplication();
        // Same flow as showPortalAlert, with the EEP message.
        if (url != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setMessage(R.string.eep_alert);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppHelper.getAbsoluteUrl(url)));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                    activity.startActivity(i);

                    if (eepApp != null && eepApp.getCurrentActivity() instanceof MainActivity) {
                        eepApp.getCurrentActivity().onBackPressed();
                    }
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    if (eepApp != null && eepApp.getCurrentActivity() instanceof MainActivity) {
                        eepApp.getCurrentActivity().onBackPressed();
                    }

                }
            });

            AlertDialog alert = builder.create();

            alert.show();

        } else {
            // EEP uses WebApi.getSsoUrlDefault, with EepAlertResponse handling the reply.
            if (eepApp.isNetworkConnected())
                WebApi.getSsoUrlDefault(activity.getApplicationContext(), null, eepApp.getCurrentUser().getUserID(), new EepAlertResponse(this, activity));
        }
    }


}
