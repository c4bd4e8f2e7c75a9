/*
 * Shows the user's unanswered polls in a grid, or a placeholder layout when there are none. Each
 * onResume sets the title, which a locally stored menu name may replace, and then requests the
 * polls from WebApi. The response callback reads the same JSON body twice, once as SurveyPolls and
 * once as UserData, and builds a SurveyListAdapter from both. It then switches between the grid,
 * the empty layout and, on tablets, an info panel. The views looked up in onCreateView must exist
 * before the callback runs, because the callback writes to them directly.
 */
package jaltero.lms.eep.fragments.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.adapters.SurveyListAdapter;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.datamodels.Menu;
import jaltero.lms.eep.datamodels.UserData;
import jaltero.lms.eep.datamodels.survey.SurveyPolls;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

public class SurveysNotAnsweredFragment extends BaseFragment
{
    private View rootView;
    private GridView surveyGrid;
    private RelativeLayout noSurveyLayout;
    private SurveyListAdapter pollsAdapter;
    private RelativeLayout surveyInfoLayout;
    /**
     * Both start as empty objects, and each successful response replaces them outright; nothing
     * from earlier results is merged in.
     */
    private SurveyPolls surveyPolls = new SurveyPolls();
    private UserData userData = new UserData();

    private void fetchSurveys() {
        // Without a connection nothing is requested and no progress is shown, so the grid keeps
        // whatever adapter an earlier resume set.
        if (!EEPApp.getInstance().isNetworkConnected()) {
            return;
        }
        showProgress();
        WebApi.getUnansweredPolls(getContext(), new ResponseCallback() {
            @Override
            public void onFailure(IOException iOException, String message) {
                SurveysNotAnsweredFragment.this.hideProgress();
            }

            @Override
            public void onResponse(String response) {
                SurveysNotAnsweredFragment.this.hideProgress();
                // Both models are parsed from the same response string, so each one fills only the
                // JSON fields that match its own members.
                surveyPolls = new Gson().fromJson(response, SurveyPolls.class);
                userData = new Gson().fromJson(response, UserData.class);
                pollsAdapter = new SurveyListAdapter(SurveysNotAnsweredFragment.this.getContext(), surveyPolls.getPolls(), userData);
                surveyGrid.setAdapter(pollsAdapter);
                pollsAdapter.notifyDataSetChanged();
                // An empty list hides the grid and shows the placeholder; the early return stops
                // the branch below from undoing that.
                if (surveyPolls.getPolls().size() == 0) {
                    noSurveyLayout.setVisibility(View.VISIBLE);
                    surveyGrid.setVisibility(View.GONE);
                    // surveyInfoLayout is looked up only on tablets in onCreateView, so every
                    // access to it sits behind the same isTablet check.
                    if (EEPApp.getInstance().isTablet()) {
                        surveyInfoLayout.setVisibility(View.GONE);
                    }
                    return;
                }
                noSurveyLayout.setVisibility(View.GONE);
                surveyGrid.setVisibility(View.VISIBLE);
                if (EEPApp.getInstance().isTablet()) {
                    surveyInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.anketler);

        // A custom title for the survey tab comes from the menu entry with value 2
        ArrayList<FTabObject> tabItems = DatabaseHelper.getInstance().getTabItems();
        if (tabItems != null) {
            for (int i = 0; i < tabItems.size(); i++) {
                // The menu-name list must exist and be non-empty before any tab is examined; it is
                // read again from DatabaseHelper at each check.
                if (!(DatabaseHelper.getInstance().getOriginalMenuNames() == null || DatabaseHelper.getInstance().getOriginalMenuNames().size() == 0)) {
                    // Only a tab whose identifier matches surveyTab, ignoring case, can change the
                    // title; if no menu entry matches, the string-resource title set above stays.
                    if (tabItems.get(i) != null && tabItems.get(i).tabIdentifier != null && tabItems.get(i).tabIdentifier.equalsIgnoreCase("surveyTab")) {
                        ArrayList<Menu> menuNames = DatabaseHelper.getInstance().getOriginalMenuNames();
                        if (menuNames != null && menuNames.size() > 0) {
                            for (int j = 0; j < menuNames.size(); j++) {
                                if (menuNames.get(j).getMenuValue() == 2) {
                                    setTitle(menuNames.get(j).getMenuName());
                                    // The first matching menu entry wins, but the outer loop still
                                    // goes on over the remaining tabs.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs after the title is set, and again each time onResume is called.
        this.fetchSurveys();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated, so the lookups happen once and
        // later calls return the same hierarchy with its current adapter.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_surveys_not_answered, container, false);
            this.surveyGrid = (GridView) this.rootView.findViewById(R.id.gv_surveys);
            this.noSurveyLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_no_survey_info);
            if (EEPApp.getInstance().isTablet()) {
                this.surveyInfoLayout = (RelativeLayout) this.rootView.findViewById(R.id.rl_survey_info);
            }
        }
        return this.rootView;
    }
}
