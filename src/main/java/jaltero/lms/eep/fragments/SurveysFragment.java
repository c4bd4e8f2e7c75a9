/*
 * Shows a tab strip over a pager of ExamResultPagerAdapter pages and sets the toolbar title on
 * every resume. onCreateView builds the view, pager and tabs once and returns the same view
 * afterwards. onResume first sets the title from a string resource. It then looks for a tab
 * identified as "surveyTab" and, if the stored menu name list is not empty, replaces that title
 * with the name of the first menu item whose value is 2.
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
import jaltero.lms.eep.adapters.ExamResultPagerAdapter;
import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.datamodels.Menu;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.util.ArrayList;

public class SurveysFragment extends BaseFragment {

    private View rootView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.anketler);
        ArrayList<FTabObject> tabObjects = DatabaseHelper.getInstance().getTabItems();
        if (tabObjects != null) {
            // The loop condition checks the menu name list again on each pass, so a null or empty
            // list ends the loop before any tab is examined, and the resource title stays.
            for (int index = 0; index < tabObjects.size() && DatabaseHelper.getInstance().getOriginalMenuNames() != null
                    && DatabaseHelper.getInstance().getOriginalMenuNames().size() != 0; index++) {
                // The match ignores case, so "SurveyTab" also matches. The outer loop does not
                // stop after a match, so each further matching tab repeats the same search and
                // sets the same title.
                if (tabObjects.get(index) != null && tabObjects.get(index).tabIdentifier != null && tabObjects.get(index).tabIdentifier.equalsIgnoreCase("surveyTab")) {
                    ArrayList<Menu> menuItems = DatabaseHelper.getInstance().getOriginalMenuNames();
                    if (menuItems != null && menuItems.size() > 0) {
                        for (int i = 0; i < menuItems.size(); i++) {
                            // The break keeps the first menu with value 2; a later one with the
                            // same value cannot override its name.
                            if (menuItems.get(i).getMenuValue() == 2) {
                                setTitle(menuItems.get(i).getMenuName());
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across view destruction, so the pager and its adapter are created only
        // once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_surveys, container, false);
            ViewPager viewPager = rootView.findViewById(R.id.viewpager);
            FragmentManager fragmentManager = getChildFragmentManager();
            // The adapter is given the child fragment manager, so the pager's pages are child
            // fragments of this fragment.
            ExamResultPagerAdapter examResultPagerAdapter = new ExamResultPagerAdapter(EEPApp.getInstance().getCurrentActivity(), fragmentManager);
            viewPager.setAdapter(examResultPagerAdapter);
            TabLayout tabLayout = rootView.findViewById(R.id.sliding_tabs);
            tabLayout.setupWithViewPager(viewPager, true);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }
}
