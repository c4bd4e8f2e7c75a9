/*
 * Dialog filled from four strings in its arguments bundle: the learner's name for the welcome
 * line, score, progress with a percent sign, and interactionType, which hides the score row when
 * it is "1". Its two buttons forward the click, with the clicked view, to the host
 * NPMainActivity's continueCourse or startOverCourse; neither handler dismisses the dialog itself.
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
import mobile.jaltero.com.nativeplayer.StringResources;

/**
 * Shown when a started course is opened again: the learner's score (SCORM only) and progress, and
 * the choice to continue where they left off or to start over.
 */
public class StartDialog extends DialogFragment {

    public static StartDialog newInstance(String name, String score, String progress, String interactionType) {
        StartDialog dialog = new StartDialog();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("score", score);
        args.putString("progress", progress);
        args.putString("interactionType", interactionType);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_start_dialog, container, false);
        Bundle args = getArguments();
        String name = args.getString("name");
        // A null or empty name gives the welcome text alone; otherwise the name follows it after
        // one space.
        String welcome = getString(StringResources.np_welcome);
        ((TextView) view.findViewById(IdResources.tvWelcome)).setText(name == null || name.length() == 0 ? welcome : welcome + " " + name);
        ((TextView) view.findViewById(IdResources.tvScore)).setText(args.getString("score"));
        ((TextView) view.findViewById(IdResources.tvProgress)).setText("%" + args.getString("progress"));
        // Same rule as ExitDialog: interactionType "1" hides the score row.
        view.findViewById(IdResources.layoutScore).setVisibility("1".equals(args.getString("interactionType")) ? View.GONE : View.VISIBLE);
        // Both handlers cast getActivity, so the dialog works only over NPMainActivity and while
        // attached to it.
        view.findViewById(IdResources.continueCourse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NPMainActivity) getActivity()).continueCourse(v);
            }
        });
        view.findViewById(IdResources.startOver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NPMainActivity) getActivity()).startOverCourse(v);
            }
        });
        return view;
    }
}
