package jaltero.lms.eep.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.fragments.SearchFragment;
import jaltero.lms.eep.ui.AppPreferences;
import jaltero.lms.eep.ui.BaseActivity;
import jaltero.lms.eep.utils.helpers.LocaleContextWrapper;

/**
 * Hosts SearchFragment. MainActivity.openSearch starts it for result 0, and the fragment finishes
 * it with RESULT_OK and the chosen searchResultItem under "search_item". SearchFragment reads
 * this activity as EEPApp's current activity, so it is set before the fragment is added.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Same language as MainActivity, which opens this screen.
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase, AppPreferences.getUserLang(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setRequestedOrientation(EEPApp.getInstance().isTablet() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        EEPApp.getInstance().setCurrentActivity(this);

        // After a re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_content_fragment, SearchFragment.newInstance(), "SearchFragment")
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EEPApp.getInstance().setCurrentActivity(this);
    }
}
