/*
 * Handles a tap on a card's participation button by asking whether the user has arrived at the
 * session location. Yes hands over to ArrivalConfirmListener with the adapter and card position
 * held here; No only closes the dialog.
 */
package jaltero.lms.eep.adapters;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import jaltero.lms.eep.R;

class ArrivalClickListener implements View.OnClickListener {
    final ActivityUnitAdapter adapter;
    /**
     * The card's adapter position at bind time, copied into the adapter's selectedPosition when
     * the user confirms.
     */
    final int position;

    ArrivalClickListener(ActivityUnitAdapter aua, int p) {

        this.adapter = aua;
        this.position = p;
    }

    @Override
    public void onClick(View v) {
        // Uses the adapter's context, which is set once a view holder exists; that is always true
        // here, since the tap comes from a bound card.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.context);
        builder.setMessage(this.adapter.context.getResources().getString(R.string.did_user_arrived_location));
        builder.setCancelable(true);
        builder.setPositiveButton(this.adapter.context.getResources().getString(R.string.yes), new ArrivalConfirmListener(this));
        builder.setNegativeButton(this.adapter.context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}
