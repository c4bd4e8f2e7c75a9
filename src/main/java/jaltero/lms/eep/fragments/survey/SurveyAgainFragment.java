/*
 * Lists the surveys the user has already answered. Each resume sets the screen title, then, when
 * the network is up, fetches the answered polls through WebApi and fills a grid through
 * SurveyListAdapter. The response JSON is parsed into both a SurveyPolls and a UserData, and the
 * poll count decides whether the grid or the empty-state layout is shown. The inflated view is
 * kept in a field, so its child views are looked up once per fragment instance and reused on later
 * onCreateView calls.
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
import jaltero.lms.eep.datamodels.FTabObject;
import jaltero.lms.eep.datamodels.Menu;
import jaltero.lms.eep.datamodels.UserData;
import jaltero.lms.eep.datamodels.survey.SurveyPolls;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

public class SurveyAgainFragment extends BaseFragment {
    private View view;
    private RelativeLayout noSurveyLayout, surveyInfoLayout;
    private GridView pollsGrid;
    private SurveyListAdapter adapter;

    /**
     * Both start as empty objects and are replaced on each successful response; a failed request
     * leaves the last values in place.
     */
    private SurveyPolls polls = new SurveyPolls();
    private UserData userData = new UserData();

    public SurveyAgainFragment() {

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The default title comes from resources; the loop below may replace it with a name from
        // the stored menu list.
        setTitleRes(R.string.anketler);

        ArrayList<FTabObject> tabs = DatabaseHelper.getInstance().getTabItems();
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {

                if (DatabaseHelper.getInstance().getOriginalMenuNames() != null && DatabaseHelper.getInstance().getOriginalMenuNames().size() != 0) {
                    // Only a tab whose identifier matches "surveyTab", ignoring case, triggers the
                    // lookup, and the first menu entry with value 2 supplies the title. If several
                    // tabs match, the same title is set again for each one.
                    if (tabs.get(i) != null && tabs.get(i).tabIdentifier != null && tabs.get(i).tabIdentifier.equalsIgnoreCase("surveyTab")) {
                        ArrayList<Menu> menuNames = DatabaseHelper.getInstance().getOriginalMenuNames();
                        if (menuNames != null && menuNames.size() > 0) {
                            for (int j = 0; j < menuNames.size(); j++) {
                                if (menuNames.get(j).getMenuValue() == 2) {
                                    setTitle(menuNames.get(j).getMenuName());
                                    break;
                                }
                            }

                        }

                    }
                }

            }

        }

        // This runs on every resume, so returning to the screen fetches the list again.
        loadSurveys();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_surveys_again_answer, container, false);
            pollsGrid = view.findViewById(R.id.gv_surveys);

            noSurveyLayout = view.findViewById(R.id.rl_no_survey_info);

            // surveyInfoLayout is looked up only on tablets and stays null elsewhere, which is why
            // every later use of it sits behind the same isTablet check.
            if (EEPApp.getInstance().isTablet()) {
                surveyInfoLayout = view.findViewById(R.id.rl_survey_info);
            }
        }
        return view;
    }

    private void loadSurveys() {
        // With no connection nothing happens: no progress indicator, no request, and the grid
        // keeps whatever it showed before.
        if (EEPApp.getInstance().isNetworkConnected()) {
            showProgress();
            WebApi.getAnsweredPolls(getContext(), new ResponseCallback() {
                @Override
                public void onFailure(IOException e, String failMessage) {
                    // A failure only clears the progress indicator; the grid and the visibility
                    // states stay as they were.
                    hideProgress();
                }

                @Override
                public void onResponse(String data) {
                    hideProgress();

                    // The same JSON body is read twice, once as the poll list and once as user
                    // data, so both models are filled from one response.
                    polls = new Gson().fromJson(data, SurveyPolls.class);
                    userData = new Gson().fromJson(data, UserData.class);

                    // A new adapter is built for each response and replaces the previous one.
                    adapter = new SurveyListAdapter(getContext(), polls.getPolls(), userData);
                    pollsGrid.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    // An empty poll list shows the no-survey layout and hides the grid, and on
                    // tablets also hides the info panel; the else branch reverses all three.
                    if (polls.getPolls().size() == 0) {
                        noSurveyLayout.setVisibility(View.VISIBLE);
                        pollsGrid.setVisibility(View.GONE);

                        if (EEPApp.getInstance().isTablet()) {
                            surveyInfoLayout.setVisibility(View.GONE);
                        }

                    } else {
                        noSurveyLayout.setVisibility(View.GONE);
                        pollsGrid.setVisibility(View.VISIBLE);

                        if (EEPApp.getInstance().isTablet()) {
                            surveyInfoLayout.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });
        }
    }
}
