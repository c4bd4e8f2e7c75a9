/*
 * Hosts the notifications screen: a ViewPager filled by PushPagerAdapter, with its tabs linked to
 * a TabLayout. The screen is titled with the notifications string both when the view is built and
 * on each start, and is logged as a Settings view on each resume.
 */
package jaltero.lms.eep.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.adapters.PushPagerAdapter;
import jaltero.lms.eep.utils.helpers.AppHelper;

public class PushNotificationsFragment extends BaseFragment{
    private View rootView;

    @Override
    public void onStart() {
        super.onStart();
        setTitleRes(R.string.notifications);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The current activity is cast to MainActivity, so this fragment must be shown from one.
        mainActivity = (MainActivity) EEPApp.getInstance().getCurrentActivity();
        rootView = inflater.inflate(R.layout.fragment_push_notifications, container, false);

        //Initiate the adapter
        // The pages belong to this fragment: kept in the tab's manager they would outlive it, and
        // the next opening's pager would find them there and show nothing.
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        FragmentManager fragmentManager = getChildFragmentManager();
        PushPagerAdapter adapter = new PushPagerAdapter(EEPApp.getInstance().getCurrentActivity(), fragmentManager);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.sliding_tabs);
        // Passing true makes the tabs rebuild whenever the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, true);

        mainActivity.setTitle(R.string.notifications);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged under the same Settings label that the push settings fragment uses.
        AppHelper.logViewItem("Settings", getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
