/*
 * Dialog shown at the end of a course. It takes a score or progress string and shows it both as
 * text and as the progress bar value. It offers controls to start over, to finish the course, or
 * to dismiss and show the navigation tree. newInstance stores the string in the arguments,
 * onCreate reads it back, and onCreateView finds the views and binds them. onStart then sizes and
 * styles the window depending on whether the activity reports a tablet. Every handler casts
 * getActivity() to NPMainActivity, so that activity must host the dialog.
 */
package mobile.jaltero.com.nativeplayer.content;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import mobile.jaltero.com.nativeplayer.Drawables;
import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;
import mobile.jaltero.com.nativeplayer.NPMainActivity;
import mobile.jaltero.com.nativeplayer.StyleResources;
import mobile.jaltero.com.nativeplayer.UIObjects.Views.NPTextView;

public class CourseLastPageDialog extends DialogFragment implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private String scoreOrProgress;
    private NPTextView percentText;
    private ProgressBar progressBar;
    private NPTextView showTreeText;
    private NPTextView exitCourseText;

    /**
     * The value travels in the arguments bundle, not a field, because onCreate reads it back from
     * the bundle, which is kept when the fragment is recreated.
     */
    public static CourseLastPageDialog newInstance(final String scoreOrProgress) {
        final CourseLastPageDialog lastPageDialog = new CourseLastPageDialog();
        final Bundle bundle = new Bundle();
        bundle.putString("scoreOrProgress", scoreOrProgress);
        lastPageDialog.setArguments(bundle);
        return lastPageDialog;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones get the full-screen style and tablets keep the default dialog style. setStyle has
        // to run here, before the dialog is built.
        if (!((NPMainActivity) getActivity()).isTablet()) {
            setStyle(0, StyleResources.full_screen_dialog);
        }
        this.scoreOrProgress = this.getArguments().getString("scoreOrProgress");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutRes.fragment_course_last_page_dialog, container, false);
        this.percentText = (NPTextView) view.findViewById(IdResources.tvPercent);
        final NPTextView welcomeText = (NPTextView) view.findViewById(IdResources.tvWelcome);
        this.progressBar = (ProgressBar) view.findViewById(IdResources.progressBar);
        this.rootLayout = (RelativeLayout) view.findViewById(IdResources.layoutContainer);
        this.exitCourseText = (NPTextView) view.findViewById(IdResources.exitCourse);
        this.showTreeText = (NPTextView) view.findViewById(IdResources.showIcerikAgaci);
        // bindViews depends on scoreOrProgress, which onCreate has already filled from the
        // arguments.
        this.bindViews();
        view.findViewById(IdResources.startOver).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View v) {
                ((NPMainActivity)CourseLastPageDialog.this.getActivity()).startOverCourse(null);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        // Color 0 is fully transparent, so the root layout's background drawable becomes the
        // visible dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (!((NPMainActivity) getActivity()).isTablet()) {
            if (dialog != null) {
                // -1 is MATCH_PARENT for both width and height, so on phones the window fills the
                // screen and uses the full-screen box drawable.
                dialog.getWindow().setLayout(-1, -1);
            }
            this.rootLayout.setBackgroundResource(Drawables.dialog_box_full_bg);
        }
        else {
            this.rootLayout.setBackgroundResource(Drawables.dialog_box_bg);
        }
    }

    @Override
    public void onClick(final View view) {
    }

    private void bindViews() {
        // One string drives both the label and the bar. It must be integer text such as "75", or
        // parseInt throws NumberFormatException and view creation fails.
        this.percentText.setText((CharSequence)this.scoreOrProgress);
        this.progressBar.setProgress(Integer.parseInt(this.scoreOrProgress));
        // Exiting calls finishCourse with 0 and leaves the dialog showing.
        this.exitCourseText.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View v) {
                ((NPMainActivity)CourseLastPageDialog.this.getActivity()).finishCourse(0);
            }
        });
        this.showTreeText.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            // The navigation bar is shown and the tree refreshed before dismissing, so the tree is
            // what remains visible.
            public void onClick(final View v) {
                ((NPMainActivity)CourseLastPageDialog.this.getActivity()).showHideNavigationBar(true);
                ((NPMainActivity)CourseLastPageDialog.this.getActivity()).refreshTreeView(true);
                CourseLastPageDialog.this.dismiss();
            }
        });
    }
}
