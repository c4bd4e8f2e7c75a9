package jaltero.lms.eep.adapters;

import android.content.DialogInterface;
import android.view.View;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;

/**
 * Cancel for the reply dialog. Empty text closes it directly. Typed text asks first.
 */
class ReplyButtonCancelListener implements View.OnClickListener {
    final ReplyButtonClickListener outer;
    final androidx.appcompat.app.c_2 dialog;

    ReplyButtonCancelListener(ReplyButtonClickListener outer, androidx.appcompat.app.c_2 dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Ask before discarding a typed reply
        if (!outer.adapter.replyText.getText().toString().equalsIgnoreCase("")) {
            androidx.appcompat.app.c_2.a builder = new androidx.appcompat.app.c_2.a(EEPApp.getInstance().getCurrentActivity());
            builder.a(R.string.comment_vazgec);
            builder.a(true);
            builder.c(R.string.yes, new ReplyButtonDiscardListener(this));
            builder.a(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            androidx.appcompat.app.c_2 alert11 = builder.a();
            alert11.show();
        } else dialog.cancel();
    }
}
