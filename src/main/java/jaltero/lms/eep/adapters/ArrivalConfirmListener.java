/*
 * On confirming arrival, records which card was tapped and starts the permission check that leads
 * to sending participation.
 */
package jaltero.lms.eep.adapters;

import android.content.DialogInterface;

class ArrivalConfirmListener implements DialogInterface.OnClickListener {
    final ArrivalClickListener adapter;

    ArrivalConfirmListener(ArrivalClickListener listener) {

        this.adapter = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // selectedPosition must be set before checkLocationPermission, because sendParticipation
        // reads the unit at that position.
        this.adapter.adapter.selectedPosition = this.adapter.position;
        this.adapter.adapter.checkLocationPermission();
        dialog.cancel();
    }
}
