/*
 * Dialog with two buttons: back-to-course dismisses it, and exit asks the hosting
 * VideoPlayerActivity to exit. On phones it uses the full_screen_dialog style, a window that fills
 * the screen and the full-screen background drawable. On tablets it keeps the default size and
 * uses the boxed background. Its views are filled when onCreateView binds the layout and released
 * in onDestroyView.
 */
package jaltero.lms.eep.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.MVPProject.ui.videoPlayer.VideoPlayerActivity;
import jaltero.lms.eep.R;

import mobile.jaltero.com.nativeplayer.UIObjects.Views.NPTextView;

public class ErrorDialogFragment extends DialogFragment
{
    NPTextView percentTextView;
    ProgressBar progressBar;
    NPTextView backToCourseButton;
    NPTextView exitFromCourseButton;
    RelativeLayout layoutContainer;
    Unbinder binding;

    /**
     * The arguments bundle is empty; onCreate reads it but takes nothing from it.
     */
    public static ErrorDialogFragment newInstance()
    {
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so that it takes effect;
        // tablets keep the default style.
        if(!EEPApp.getInstance().isTablet())
            setStyle(DialogFragment.STYLE_NORMAL, R.style.full_screen_dialog);

        Bundle mArgs = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_error_dialog, container, false);
        binding = ButterKnife.bind(this, view);

        // Listeners are set only after binding, because the button fields are null until then.
        setupClickListeners();

        return view;
    }

    private void setupClickListeners()
    {
        backToCourseButton.setOnClickListener
                (
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            dismiss();
                        }
                    }
                );

        // The exit handler casts the host to VideoPlayerActivity, so this dialog must be shown
        // from that activity.
        exitFromCourseButton.setOnClickListener
                (
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ((VideoPlayerActivity)getActivity()).exitActivity();
                        }
                    }
                );
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        binding.unbind();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Window changes are made in onStart, once the dialog exists. The transparent window
        // background lets the layout's own drawable be the visible box.
        Dialog d = getDialog();
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if(!EEPApp.getInstance().isTablet())
        {
            if (d != null)
            {
                // MATCH_PARENT in both directions makes the dialog fill the screen on phones.
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                d.getWindow().setLayout(width, height);
            }
            // Phones get the full-screen background and tablets the boxed one.
            layoutContainer.setBackgroundResource(R.drawable.dialog_box_full_bg);
        }
        else
            layoutContainer.setBackgroundResource(R.drawable.dialog_box_bg);
    }
}
