/*
 * Shows a list of survey sessions in a dialog without a title bar that its close button dismisses.
 * newInstance passes the list through the fragment's arguments bundle, onCreate reads it back, and
 * onCreateView binds it to a vertical RecyclerView.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.R;
import jaltero.lms.eep.adapters.SurveySessionsAdapter;
import jaltero.lms.eep.datamodels.survey.SurveySessions;

import java.util.ArrayList;

public class SurveySessionsDialogFragment extends DialogFragment {
    private ArrayList<SurveySessions> surveySessions;

    private RecyclerView recyclerView;
    private ImageView closeButton;

    /**
     * Factory for this dialog; the list travels in the arguments bundle, which the framework keeps
     * when it recreates the fragment.
     */
    public static SurveySessionsDialogFragment newInstance(ArrayList<SurveySessions> surveySessions) {
        SurveySessionsDialogFragment fragment = new SurveySessionsDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("surveySessions", surveySessions);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, surveySessions stays null and is passed to the adapter as null.
        if (getArguments() != null) {
            surveySessions = getArguments().getParcelableArrayList("surveySessions");
        }

        // Set in onCreate so the style applies before the dialog is created.
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_survey_sessions_dialog_fragment, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        SurveySessionsAdapter adapter = new SurveySessionsAdapter(getContext(), surveySessions);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        closeButton = view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }
}
