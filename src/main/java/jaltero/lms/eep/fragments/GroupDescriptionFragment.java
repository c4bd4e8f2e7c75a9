package jaltero.lms.eep.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import jaltero.lms.eep.R;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

/**
 * Shows a social group's description, which is passed in the arguments under "group_description".
 */
public class GroupDescriptionFragment extends BaseFragment {


    private Unbinder binding;
    @BindView(R.id.tv_group_description)
    EncTextView tv_groupDescription;
    private String groupDescription;




    public GroupDescriptionFragment() {

    }

    public static GroupDescriptionFragment newInstance(String description) {
        GroupDescriptionFragment fragment = new GroupDescriptionFragment();
        Bundle args = new Bundle();
        // This key must match the one read back further down, or the description stays null.
        args.putString("group_description", description);
        fragment.m(args);
        return fragment;
    }


    @Override
    public void W() {
        super.W();
        // Checked because binding is only set once a view has been inflated.
        if (binding != null) {
            binding.unbind();
        }

    }


    @Override
    public void Z() {
        super.Z();
        setTitleRes(R.string.group_description);
    }

    @Nullable
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_description, container, false);
        binding = ButterKnife.bind(this, view);
        tv_groupDescription.setText(groupDescription);
        return view;

    }

    @Override
    public void a0() {
        super.a0();
        AppHelper.logViewItem("SocialGroupDescription", f());
    }


    @Override
    public void a(Context context) {
        super.a(context);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        // Without arguments, groupDescription stays null and the text view is given null.
        if (l() != null) {
            groupDescription = l().getString("group_description");
        }

    }

}
