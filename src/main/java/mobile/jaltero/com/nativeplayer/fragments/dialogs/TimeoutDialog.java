/*
 * Counts one minute down on screen and then ends the course, unless one of its two buttons is
 * tapped first. Continue dismisses the dialog and restarts the host's inactivity timer; exit ends
 * the course at once. Each path dismisses the dialog before it calls the host activity, which must
 * be an NPMainActivity.
 */
package mobile.jaltero.com.nativeplayer.fragments.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;
import mobile.jaltero.com.nativeplayer.NPMainActivity;

/**
 * Shown after 20 idle minutes. Unless the learner continues within 60 seconds, the course is
 * saved and closed.
 */
public class TimeoutDialog extends DialogFragment {
    /**
     * Created in onCreateView and cancelled in onDestroyView, so it only runs while the dialog's
     * view exists.
     */
    private CountDownTimer countdown;

    public static TimeoutDialog newInstance() {
        TimeoutDialog dialog = new TimeoutDialog();
        // Not cancelable, so back presses and outside touches do not close it; only the two
        // buttons or the timer's end do.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_timeout_dialog, container, false);
        final TextView remainingText = (TextView) view.findViewById(IdResources.tvKalanSure);
        countdown = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down by integer division: 42,700 ms shows 42.
                remainingText.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Taken before dismiss, while the fragment is still attached to it.
                NPMainActivity activity = (NPMainActivity) getActivity();
                dismiss();
                activity.finishCourse(0);
            }
        }.start();
        view.findViewById(IdResources.continueCourse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NPMainActivity activity = (NPMainActivity) getActivity();
                dismiss();
                activity.resetInactivityTimer();
            }
        });
        view.findViewById(IdResources.exitCourse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NPMainActivity activity = (NPMainActivity) getActivity();
                dismiss();
                activity.finishCourse(0);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown with the view, so onFinish cannot end the course after the dialog is
        // gone.
        countdown.cancel();
        super.onDestroyView();
    }
}
