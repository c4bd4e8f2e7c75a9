/*
 * Confirming the retake dialog calls retakeExam on the unit held by the click listener.
 */
package jaltero.lms.eep.adapters;

import android.content.DialogInterface;

class ExamRetakeConfirmListener implements DialogInterface.OnClickListener {
    final ExamRetakeClickListener adapter;

    ExamRetakeConfirmListener(ExamRetakeClickListener listener) {

        this.adapter = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.adapter.unit.retakeExam();
    }
}
