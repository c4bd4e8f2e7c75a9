/*
 * Shows a dialog with a 60-second countdown and two buttons, full screen on phones. onCreate picks
 * the full-screen style on phones, onCreateView binds the views and click listeners, and onStart
 * sizes the window, sets the container background and starts a new timer that rewrites the seconds
 * label on each tick. onStop cancels the timer. The back-to-course button cancels the timer and
 * closes the dialog; the exit-course button cancels the timer.
 */
package jaltero.lms.eep.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.EncTextView;

public class TimeoutDialogFragment extends DialogFragment {

    private RelativeLayout containerLayout;
    private EncTextView backToCourseButton, exitCourseButton, timerText;
    private CountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle only affects a dialog not yet created, which is why it is called here rather
        // than in onStart.
        if (!EEPApp.getInstance().isTablet()) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.full_screen_dialog);
        }
        Bundle args = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_timeout_view_dialog, container, false);
        backToCourseButton = fragmentView.findViewById(R.id.backToCourse);
        exitCourseButton = fragmentView.findViewById(R.id.exitCourse);
        containerLayout = fragmentView.findViewById(R.id.layoutContainer);
        timerText = fragmentView.findViewById(R.id.tvKalanSure);
        setupClickListeners();
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // A color value of 0 is fully transparent, so only the container's own drawable shows as
        // the dialog's background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Both dimensions are applied only on phones; on tablets the window keeps its default
        // size.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (!EEPApp.getInstance().isTablet()) {
            if (dialog != null) {
                dialog.getWindow().setLayout(width, height);
            }
            containerLayout.setBackgroundResource(R.drawable.dialog_box_full_bg);
        } else {
            containerLayout.setBackgroundResource(R.drawable.dialog_box_bg);
        }

        // The label is filled before the timer starts so it never shows empty.
        timerText.setText(60 + " " + getActivity().
                getString(R.string.saniye));
        // 60000 ms in total with a tick every 1000 ms. The integer division truncates: 59,987 ms
        // remaining shows as 59.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long timeRemaining) {
                timerText.setText((timeRemaining / 1000) + " " +
                        getActivity().getString(R.string.saniye));
            }

            @Override
            public void onFinish() {

            }
        };

        // A new timer is made on every onStart; onStop cancels it, so a stop followed by a start
        // leaves only one timer running.
        countDownTimer.start();
    }

    @Override
    public void onStop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onStop();
    }

    public static TimeoutDialogFragment newInstance() {
        TimeoutDialogFragment timeoutDialogFragment = new TimeoutDialogFragment();
        Bundle args = new Bundle();
        timeoutDialogFragment.setArguments(args);
        return timeoutDialogFragment;
    }

    private void setupClickListeners() {
        backToCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // countDownTimer is assigned in onStart, which runs before the dialog can be
                // clicked.
                countDownTimer.cancel();
                dismiss();
            }
        });

        exitCourseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countDownTimer.cancel();
            }
        });
    }
}
