/*
 * Shows a titleless dialog that tells the user which launcher icon is now in use and passes the
 * result to a listener. An empty iconName selects a fixed default mipmap and description, and the
 * OK button then reports onDismissed. Any other name builds the mipmap name "ic_launcher_" +
 * iconName and a capitalised description, and OK reports onConfirmed. onStop also reports
 * onDismissed for an empty name, so a default-icon dialog can report dismissal from the button and
 * again from stopping.
 */
package jaltero.lms.eep.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.EncButton;

public class AppIconDialog extends Dialog {
    /**
     * Empty means the default icon. Any other value is both the mipmap suffix and the word shown
     * in the description.
     */
    private String iconName;
    private Context context;
    AppIconDialogListener listener;

    public AppIconDialog(Context context, String iconName) {
        super(context);
        this.context = context;
        this.iconName = iconName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_icon_changed_dialog);
        ImageView ivCompanyCodeIcon = findViewById(R.id.companyCodeIcon);
        TextView tvCompanyCodeDescription = findViewById(R.id.companyCodeDescription);


        EncButton btOk = findViewById(R.id.btOk);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same emptiness test that picks the icon also picks the callback. Clicking
                // does not close the dialog itself, and with no listener set it does nothing.
                if (iconName.isEmpty()) {
                    if (listener != null) listener.onDismissed();
                } else {
                    if (listener != null) listener.onConfirmed();
                }
            }
        });

        if (iconName.isEmpty()) {
            ivCompanyCodeIcon.setImageResource(context.getApplicationContext().getResources().getIdentifier("ic_launcher_emobil", "mipmap", context.getApplicationContext().getPackageName()));
            tvCompanyCodeDescription.setText(context.getApplicationContext().getResources().getString(R.string.app_icon_default));
        } else {
            ivCompanyCodeIcon.setImageResource(context.getApplicationContext().getResources().getIdentifier("ic_launcher_" + iconName, "mipmap", context.getApplicationContext().getPackageName()));
            // Only the first character is upper-cased, so "blue" becomes "Blue". The else branch
            // guarantees at least one character for substring(0, 1).
            String capIconName = iconName.substring(0, 1).toUpperCase() + iconName.substring(1);
            tvCompanyCodeDescription.setText(context.getApplicationContext().getResources().getString(R.string.app_icon_changed_1) + capIconName + context.getApplicationContext().getResources().getString(R.string.app_icon_changed_2));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // With an empty name, any way the dialog leaves the screen reports onDismissed. This call
        // has no null test, so a listener must be set before such a dialog is shown.
        if (iconName.isEmpty()) {
            listener.onDismissed();
        }
    }

    public interface AppIconDialogListener {
        void onConfirmed();

        void onDismissed();
    }

    public void setListener(AppIconDialogListener listener) {
        this.listener = listener;
    }
}
