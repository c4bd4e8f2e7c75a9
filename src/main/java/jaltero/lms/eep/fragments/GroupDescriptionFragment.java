/*
 * Shows a social group's description text. The text arrives through newInstance in the arguments
 * under "group_description", is read in onCreate, and is set on the bound text view in
 * onCreateView, so it stays fixed for the fragment's life. Each resume sets the title, and each
 * start logs a "SocialGroupDescription" view event.
 */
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

public class GroupDescriptionFragment extends BaseFragment {


    private Unbinder binding;
    @BindView(R.id.tv_group_description)
    EncTextView tv_groupDescription;
    private String groupDescription;




    public GroupDescriptionFragment() {

    }

    /**
     * The description may be null; it is stored as given and later shown as the view's text.
     */
    public static GroupDescriptionFragment newInstance(String description) {
        GroupDescriptionFragment fragment = new GroupDescriptionFragment();
        Bundle args = new Bundle();
        args.putString("group_description", description);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds only when a binding was made in onCreateView.
        if (binding != null) {
            binding.unbind();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.group_description);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_description, container, false);
        binding = ButterKnife.bind(this, view);
        // groupDescription was set in onCreate, which runs before onCreateView.
        tv_groupDescription.setText(groupDescription);
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        AppHelper.logViewItem("SocialGroupDescription", getActivity());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, groupDescription stays null and the text view shows no text.
        if (getArguments() != null) {
            groupDescription = getArguments().getString("group_description");
        }

    }

}
