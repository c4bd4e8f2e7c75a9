/*
 * Asks the user to confirm retaking an exam when the retake button is tapped; confirming runs
 * ExamRetakeConfirmListener for the unit stored here. The adapter argument is accepted but not
 * kept.
 */
package jaltero.lms.eep.adapters;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.activity.ActivityUnit;

class ExamRetakeClickListener implements View.OnClickListener {
    final ActivityUnit unit;

    ExamRetakeClickListener(ActivityUnitAdapter aua, ActivityUnit au) {

        this.unit = au;
    }

    @Override
    public void onClick(View v) {
        // The dialog is attached to the application's current activity, not to the adapter's
        // context.
        AlertDialog.Builder builder = new AlertDialog.Builder(EEPApp.getInstance().getCurrentActivity());
        builder.setMessage(EEPApp.getInstance().getCurrentActivity().getString(R.string.exam_retake_confirmation_message));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.yes, new ExamRetakeConfirmListener(this));
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}
