/*
 * A pop-over that offers up to three action rows, for the description, for sending a cancel
 * request and for register-delete. Each row is hidden when its description or permission flag
 * rules it out, and taps are forwarded to an ActionListener as an ActivityAction. The constructor
 * stores description and both flags before initViews, because initViews reads them.
 * ButterKnife.bind fills the three row fields and sends their clicks to view_OnClick through
 * ActivityDetailPopOver_ViewBinding.
 */
package jaltero.lms.eep.uiobjects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import jaltero.lms.eep.R;
import jaltero.lms.eep.fragments.ActivityDetailBottomDialogFragment;

public class ActivityDetailPopOver extends LinearLayout {


    private ActivityDetailBottomDialogFragment.ActionListener delegate;
    private String description;
    private boolean canRegisterDelete;
    private boolean canSendCancel;


    /**
     * Package-private so that ActivityDetailPopOver_ViewBinding in the same package can assign
     * these fields during bind.
     */
    LinearLayout linearLayActivityDescription;
    LinearLayout linearLayActivitySendCancelRequest;
    LinearLayout linearLayActivityRegisterDelete;

    public ActivityDetailPopOver(Context context, String description, boolean canRegisterDelete, boolean canSendCancel) {
        super(context);
        this.description = description;
        this.canRegisterDelete = canRegisterDelete;
        this.canSendCancel = canSendCancel;
        initViews();
    }


    public void initViews() {
        if (!isInEditMode()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_activity_detail_popover_dialog_fragment, this);
            ButterKnife.bind(this, view);

            // Rows are only hidden here, never shown, so the layout's own visibility decides what
            // appears when a flag allows a row.
            if(description == null || description.isEmpty()){
                linearLayActivityDescription.setVisibility(View.GONE);
            }
            if(!canSendCancel){
                linearLayActivitySendCancelRequest.setVisibility(View.GONE);
            }
            if(!canRegisterDelete){
                linearLayActivityRegisterDelete.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Must be called before any row is tapped, because view_OnClick calls the delegate directly
     * and a tap with none set throws NullPointerException.
     */
    public void setActivityDetailBottomDialogFragmentDelegate(ActivityDetailBottomDialogFragment.ActionListener listener){
        delegate = listener;
    }

    /**
     * Maps the tapped row's id to one action: the description row gives DETAIL, register-delete
     * gives ACTIVITY_DELETE and send-cancel gives ACTIVITY_CANCEL; any other id is ignored.
     */
    public void view_OnClick(View view){
        switch (view.getId()) {
            case R.id.linearLay_activityDescription:
                delegate.onActionSelected(ActivityDetailBottomDialogFragment.ActivityAction.DETAIL);
                break;
            case R.id.linearLay_activityRegisterDelete:
                delegate.onActionSelected(ActivityDetailBottomDialogFragment.ActivityAction.ACTIVITY_DELETE);
                break;
            case R.id.linearLay_activitySendCancelRequest:
                delegate.onActionSelected(ActivityDetailBottomDialogFragment.ActivityAction.ACTIVITY_CANCEL);
                break;
            default:
                break;
        }

    }


}
