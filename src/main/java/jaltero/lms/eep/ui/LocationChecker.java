/*
 * Checks whether the GPS or the network location provider is on. If neither is, it shows an alert
 * whose positive button opens the system location settings and then returns false at once, without
 * waiting for the user.
 */
package jaltero.lms.eep.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import jaltero.lms.eep.R;

public class LocationChecker {
    public static boolean isLocationEnabled(Context context){
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        // A provider whose query throws is treated as disabled, as is the network provider below.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {}

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {}

        // The dialog appears only when both providers are off. GPS off with network on returns
        // true and shows nothing.
        if(!gps_enabled && !network_enabled){
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setMessage(context.getResources().getString(R.string.gps_network_not_enabled));
            dialog.setPositiveButton(context.getResources().getString(R.string.open_location_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(myIntent);
                }
            });
            dialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int which) {

                }
            });
            dialog.show();

            // False is returned as soon as the alert is shown, so callers must check again after
            // the user returns from settings.
            return false;

        }else{

            return true;
        }
    }
}
