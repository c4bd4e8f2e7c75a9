/*
 * OK-button handler for the Kurumsal Tube dialog: it turns the stored ssoCode into a login URL
 * with AppHelper.buildSsoLoginUrl and opens that URL with ACTION_VIEW.
 */
package jaltero.lms.eep.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jaltero.lms.eep.utils.helpers.AppHelper;

/**
 * thos is OnClickListener for kurumsal tube alert
 */
class KurumsalTubeOpenLinkListener implements DialogInterface.OnClickListener {

    private final KurumsalTubeAlertResponse owner;
    /**
     * Holds the ssoCode from the server reply, not a finished URL.
     */
    private final String url;

    KurumsalTubeOpenLinkListener(KurumsalTubeAlertResponse owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        // No NEW_TASK flag is needed, because the start comes from an Activity context.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppHelper.buildSsoLoginUrl(owner.activity.getApplicationContext(), url)));
        owner.activity.startActivity(i);
    }
}
