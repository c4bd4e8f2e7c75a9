/*
 * Supplies the two pages of a tabbed pager: position 0 shows SurveysNotAnsweredFragment and
 * position 1 shows SurveyAgainFragment, each titled from a string resource.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import jaltero.lms.eep.R;
import jaltero.lms.eep.fragments.survey.SurveyAgainFragment;
import jaltero.lms.eep.fragments.survey.SurveysNotAnsweredFragment;

public class ExamResultPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public ExamResultPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position){
            case 0:
                return context.getString(R.string.cevaplamadiklarim);
            case 1:
                return context.getString(R.string.cevabini_degistirebileceklerim);
            default:
                // Positions past the two pages have no title.
                return null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call, and FragmentPagerAdapter calls this only when it
        // holds no fragment for the position yet. Any position other than 0 yields the second
        // page.
        if (position == 0) {
            return new SurveysNotAnsweredFragment();
        } else {
            return new SurveyAgainFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the two cases handled by getPageTitle and getItem.
        return 2;
    }
}
