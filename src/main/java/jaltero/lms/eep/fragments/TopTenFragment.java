/*
 * Shows the top-ten screen as pages of a ViewPager, fetched with WebApi.getTopTenUpper in a
 * background task. Each resume sets the title and starts a new load. onCreateView must have run
 * first, because it assigns app and viewPager, which the task reads. A result with objectives
 * becomes a new TopTenPagerAdapter; an empty one shows a message and leaves the screen.
 */
package jaltero.lms.eep.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.adapters.TopTenPagerAdapter;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.TopTenUpper;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

public class TopTenFragment extends BaseFragment {
    private EEPApp app;
    private View view;
    private ViewPager viewPager;
    private Boolean loading = false;

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.thebest);
        // The string resource is a default, replaced by the menu name with menu value 5 when a tab
        // item has the identifier "theBestsTab". The loop ends at once when the original menu
        // names are null or empty.
        for (int i = 0; i < DatabaseHelper.getInstance().getTabItems().size() && DatabaseHelper.getInstance().getOriginalMenuNames() != null && DatabaseHelper.getInstance().getOriginalMenuNames().size() != 0; i++) {
            if (DatabaseHelper.getInstance().getTabItems().get(i) != null && DatabaseHelper.getInstance().getTabItems().get(i).tabIdentifier != null && DatabaseHelper.getInstance().getTabItems().get(i).tabIdentifier.equalsIgnoreCase("theBestsTab")) {
                if (DatabaseHelper.getInstance().getOriginalMenuNames().size() > 0) {
                    for (int j = 0; j < DatabaseHelper.getInstance().getOriginalMenuNames().size(); j++) {
                        if (DatabaseHelper.getInstance().getOriginalMenuNames().get(j).getMenuValue() == 5) {
                            setTitle(DatabaseHelper.getInstance().getOriginalMenuNames().get(j).getMenuName());
                            break;
                        }
                    }
                }
            }
        }
        // Runs on every resume, so returning to the screen always fetches the list again.
        loadTopTen(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppHelper.logViewItem("TopTen", getActivity());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        // This is logged under a different name from the one used in onStart().
        AppHelper.logViewItem("En İyiler", getActivity());
        app = EEPApp.getInstance();
        view = inflater.inflate(R.layout.toptenlistpager, container, false);
        viewPager = view.findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        return view;
    }

    /**
     * Every showProgress here is paired with the hideProgress in onPostExecute, which runs before
     * the isAdded() check and so always runs.
     */
    public void loadTopTen(Boolean showLoading) {
        showProgress();
        loading = false;

        // execute() uses AsyncTask's serial executor, so a load started on a quick second resume
        // waits for the previous one to finish.
        new TopTenLoadTask().execute(loading);
    }

    class TopTenLoadTask extends AsyncTask<Boolean, Void, TopTenUpper> {

        @Override
        protected TopTenUpper doInBackground(Boolean... arg) {
            return WebApi.getTopTenUpper(app, arg[0]);
        }

        @Override
        protected void onPostExecute(TopTenUpper fullItems) {
            super.onPostExecute(fullItems);
            hideProgress();
            // Results that arrive while isAdded() is false are dropped, after the progress has been
            // hidden.
            if (isAdded()) {
                // An empty objectives list counts as no data, even if other parts of the result
                // hold items.
                if (fullItems.getObjectives_ArrayList().size() != 0) {
                    TopTenPagerAdapter adapter = new TopTenPagerAdapter(app, getActivity(), fullItems);
                    viewPager.setAdapter(adapter);
                } else {
                    if (app != null) {
                        // The message and back navigation happen only when the current activity is
                        // a MainActivity; otherwise the empty result leaves the pager without an
                        // adapter.
                        if (app.getCurrentActivity() instanceof MainActivity) {
                            ((MainActivity) app.getCurrentActivity()).showSuccessResource(R.string.theBestEmpty);
                            app.getCurrentActivity().onBackPressed();
                        }
                    }
                }
            }
        }
    }
}
