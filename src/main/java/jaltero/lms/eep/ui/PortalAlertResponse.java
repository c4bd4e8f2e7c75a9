/*
 * Handles the server reply that AlertDialogHelper.showPortalAlert requests. It reads the ssoCode
 * field and shows the portal confirmation dialog, whose OK button is a PortalOpenLinkListener
 * carrying that code. The owner argument is not stored; the listener reaches the activity through
 * the package-visible activity field.
 */
package jaltero.lms.eep.ui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import jaltero.lms.eep.R;

import java.io.IOException;

import org.json.JSONObject;

import jaltero.lms.eep.api.ResponseCallback;

/**
 * this is response callback class for portal alert
 */
class PortalAlertResponse implements ResponseCallback {

    /**
     * Package-visible so that PortalOpenLinkListener can start activities from it.
     */
    final Activity activity;

    PortalAlertResponse(AlertDialogHelper owner, Activity activity) {
        this.activity = activity;
    }

    /**
     * A failed request is ignored: no dialog or message appears.
     */
    @Override
    public void onFailure(IOException e, String errorMessage) {

    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);

            // optString gives an empty string rather than an exception when ssoCode is absent.
            String ssoCode = jsonObject.optString("ssoCode");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setMessage(R.string.portal_alert);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.ok, new PortalOpenLinkListener(this, ssoCode));

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();

                }
            });

            AlertDialog alert = builder.create();

            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
