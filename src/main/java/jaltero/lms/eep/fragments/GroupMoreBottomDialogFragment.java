/*
 * Bottom sheet offering two group options: the group description and the user list. A tap on
 * either row is mapped to an Option value and passed to the listener set through setListener, and
 * then the sheet closes. onCreateView binds the views from the layout, which also wires the click
 * method, and onDestroyView unbinds them.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import jaltero.lms.eep.R;

public class GroupMoreBottomDialogFragment extends BottomSheetDialogFragment {
    Unbinder binding;
    private OnOptionSelectedListener listener;
    @BindView(R.id.linearLay_groupDescription)
    LinearLayout linearLayGroupDescription;
    @BindView(R.id.linearLay_userList)
    LinearLayout linearLayUserList;

    public GroupMoreBottomDialogFragment() {

    }

    /**
     * The arguments bundle is empty; nothing is read from it.
     */
    public static GroupMoreBottomDialogFragment newInstance() {
        GroupMoreBottomDialogFragment fragment = new GroupMoreBottomDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_group_more_bottom_dialog_fragment, container, false);
        binding = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * listener is used without a null check, so setListener must be called before either option
     * can be tapped. dismissAllowingStateLoss() runs after either choice.
     */
    @OnClick({R.id.linearLay_groupDescription, R.id.linearLay_userList})
    public void view_OnClick(View view) {
        switch (view.getId()) {
            case R.id.linearLay_groupDescription:
                listener.onOptionSelected(Option.GROUP_DESCRIPTION);
                break;

            case R.id.linearLay_userList:
                listener.onOptionSelected(Option.USER_LIST);
                break;
        }
        // Dismisses even when the host has already saved its state, where a plain dismiss would
        // throw.
        dismissAllowingStateLoss();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
    }

    /**
     * Values passed to the listener: USER_LIST for the user-list row and GROUP_DESCRIPTION for the
     * description row.
     */
    public enum Option {
        USER_LIST, GROUP_DESCRIPTION,
    }

    /**
     * Replaces any earlier listener; only the last one set receives the choice.
     */
    public void setListener(OnOptionSelectedListener listener) {
        this.listener = listener;

    }

    /**
     * Receives exactly one Option per tap, before the sheet is dismissed.
     */
    public interface OnOptionSelectedListener {
        void onOptionSelected(Option option);
    }
}
