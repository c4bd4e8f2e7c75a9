/*
 * Dialog built from three strings in its arguments bundle, which Android keeps when it recreates
 * the fragment. The view shows score and progress, hides the score row when interactionType is
 * "1", and on exit dismisses itself before calling finishCourse(0) on the host activity; going
 * back only dismisses.
 */
package mobile.jaltero.com.nativeplayer.fragments.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobile.jaltero.com.nativeplayer.IdResources;
import mobile.jaltero.com.nativeplayer.LayoutRes;
import mobile.jaltero.com.nativeplayer.NPMainActivity;

/**
 * Asked on leaving the course: shows the score (SCORM only) and the progress, then exits the
 * course or goes back to it.
 */
public class ExitDialog extends DialogFragment {

    public static ExitDialog newInstance(String score, String progress, String interactionType) {
        ExitDialog dialog = new ExitDialog();
        Bundle args = new Bundle();
        args.putString("score", score);
        args.putString("progress", progress);
        args.putString("interactionType", interactionType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_exit_dialog, container, false);
        // The arguments come from newInstance; a dialog created another way has none and fails
        // here.
        Bundle args = getArguments();
        ((TextView) view.findViewById(IdResources.tvScore)).setText(args.getString("score"));
        ((TextView) view.findViewById(IdResources.tvProgress)).setText("%" + args.getString("progress"));
        // AICC sends no score of its own, its progress is the score
        view.findViewById(IdResources.layoutScore).setVisibility("1".equals(args.getString("interactionType")) ? View.GONE : View.VISIBLE);
        view.findViewById(IdResources.exitCourse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is read before dismiss, while the dialog is still attached, since
                // getActivity can return null once it is detached.
                NPMainActivity activity = (NPMainActivity) getActivity();
                dismiss();
                activity.finishCourse(0);
            }
        });
        view.findViewById(IdResources.backToCourse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dialog closes; the course stays where it was.
                dismiss();
            }
        });
        return view;
    }
}
