/*
 * Shows a bottom sheet with up to three actions on an activity (view detail, send a cancel
 * request, delete) and reports the one tapped to a listener. newInstance stores a description and
 * two permission flags in the argument bundle. onCreateView reads them back, inflates the layout,
 * binds the three rows through ButterKnife (which routes their clicks to view_OnClick) and hides
 * the rows the caller did not allow. A tap calls the listener given to setListener with the
 * matching ActivityAction, then the sheet closes itself; onDestroyView releases the bindings made
 * in onCreateView.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import jaltero.lms.eep.R;

public class ActivityDetailBottomDialogFragment extends BottomSheetDialogFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView and set back to null by unbind in onDestroyView,
     * so these row fields are usable only between those two calls.
     */
    LinearLayout linearLayActivityDescription;
    LinearLayout linearLayActivitySendCancelRequest;
    LinearLayout linearLayActivityRegisterDelete;


    /**
     * Read from the arguments in onCreateView; a null or empty value hides the description row.
     */
    private String activityDescription;
    private boolean canUserDelete;
    private boolean canUserCancel;

    /**
     * Holds what ButterKnife.bind returned; calling unbind on it a second time throws
     * IllegalStateException.
     */
    Unbinder unbinder;

    /**
     * Kept only in this field and not in the arguments, so a fragment the system recreates has no
     * listener until setListener is called again.
     */
    private ActionListener listener;

    public ActivityDetailBottomDialogFragment() {
        // Required empty public constructor
    }


    /**
     * The keys written here must match those read in onCreateView. Example: newInstance("Intro",
     * false, true) shows the description and cancel rows and hides the delete row.
     */
    public static ActivityDetailBottomDialogFragment newInstance(String activityDescription, boolean isCanUserDelete, boolean isCanUserCancel) {
        ActivityDetailBottomDialogFragment fragment = new ActivityDetailBottomDialogFragment();
        Bundle args = new Bundle();
        args.putString("ARG_ACTIVITYDESCRIPTION", activityDescription);
        args.putBoolean("ARG_ACTIVITY_ISCANUSERDELETE", isCanUserDelete);
        args.putBoolean("ARG_ACTIVITY_ISCANUSERCANCEL", isCanUserCancel);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * A listener must be set through setListener before any row is tapped. dismissAllowingStateLoss() runs after every
     * tap, including for ids the switch does not list.
     */
    public void view_OnClick(View v) {
        switch (v.getId()) {
            case R.id.linearLay_activityDescription:
                listener.onActionSelected(ActivityAction.DETAIL);
                break;
            case R.id.linearLay_activitySendCancelRequest:
                listener.onActionSelected(ActivityAction.ACTIVITY_CANCEL);
                break;
            case R.id.linearLay_activityRegisterDelete:
                listener.onActionSelected(ActivityAction.ACTIVITY_DELETE);
                break;
        }
        // Allowing state loss lets the sheet close even when the tap arrives after the host has
        // saved its instance state.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Without arguments the fields keep their defaults (null description, both flags false),
        // so all three rows are hidden.
        if (getArguments() != null) {
            activityDescription = getArguments().getString("ARG_ACTIVITYDESCRIPTION");
            canUserDelete = getArguments().getBoolean("ARG_ACTIVITY_ISCANUSERDELETE");
            canUserCancel = getArguments().getBoolean("ARG_ACTIVITY_ISCANUSERCANCEL");
        }

        View view = inflater.inflate(R.layout.layout_activity_detail_bottom_dialog_fragment, container, false);
        // Binding must come before the visibility checks below, because it is what fills the three
        // row fields.
        unbinder = ButterKnife.bind(this, view);


        if (activityDescription == null || activityDescription.isEmpty())
            linearLayActivityDescription.setVisibility(View.GONE);

        // Rows are only ever hidden here; an allowed row keeps the visibility it has in the
        // layout.
        if (!canUserCancel)
            linearLayActivitySendCancelRequest.setVisibility(View.GONE);

        if (!canUserDelete)
            linearLayActivityRegisterDelete.setVisibility(View.GONE);

        return view;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Called once per tap, before the sheet dismisses itself.
     */
    public interface ActionListener {
        void onActionSelected(ActivityAction action);
    }

    /**
     * One constant for each row of the sheet.
     */
    public enum ActivityAction {
        DETAIL,
        ACTIVITY_CANCEL,
        ACTIVITY_DELETE
    }

}
