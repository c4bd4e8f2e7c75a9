/*
 * Shows the transportation question: a yes/no choice plus, when the answer is yes, a city picker
 * dialog. Both answers are written to the MobSurvey shared through SurveyActivity. onCreate reads
 * questionIndex and willBeHidden. onCreateView inflates the layout once, wires the choices, draws
 * the stored city and choice, attaches the dialog to the city button, and lastly applies
 * setFormDisabled. A choice click or a confirmed city both call pager.refreshSendState. The dialog
 * marks a single city through setSelected on the survey's city list. Only its end button copies
 * that city's id into the survey.
 */
package jaltero.lms.eep.fragments.survey2;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.adapters.CityListAdapter;
import jaltero.lms.eep.datamodels.survey.MobSurvey;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

public class SurveyTransportationFragment extends BaseFragment {
    private View view;
    private int questionIndex;
    private RelativeLayout choice1Layout;
    private RelativeLayout choice2Layout;
    private EncTextView transportation1Text;
    private EncTextView transportation2Text;
    private EncButton cancelButton;
    private EncButton endButton;
    private EncButton cityButton;
    private RelativeLayout citiesLayout;
    private MobSurvey survey;
    private SurveyFragment pager;
    /**
     * Read from the arguments in onCreate and applied once at the end of onCreateView.
     */
    private boolean willBeHidden = false;

    // The city button is only usable when transportation is requested
    private void updateChoiceButtons() {
        // The choice texts are cleared and the city button is disabled first, then the stored
        // answer re-enables what applies. Any value other than 0 or 1 leaves both texts clear and
        // the city button disabled.
        transportation1Text.setBackgroundResource(R.color.transparent);
        transportation2Text.setBackgroundResource(R.color.transparent);
        cityButton.setEnabled(false);
        cityButton.setAlpha(0.5f);
        if (survey.getTransportation() == 1) {
            cityButton.setEnabled(true);
            cityButton.setAlpha(1f);
            transportation1Text.setBackgroundResource(R.drawable.cornered_activity_other_btn);
        } else if (survey.getTransportation() == 0) {
            transportation2Text.setBackgroundResource(R.drawable.cornered_activity_other_btn);
        }
    }

    private void updateCityButton() {
        // A city id above 0 counts as chosen. Otherwise the button shows the prompt string in the
        // lighter color.
        if (survey.getCity() > 0) {
            // The first list entry whose id matches wins. If none matches, the button keeps its
            // previous text but still switches to the chosen color.
            for (int i = 0; i < survey.getCities().size(); i++) {
                if (survey.getCities().get(i).getId() == survey.getCity()) {
                    cityButton.setText(survey.getCities().get(i).getName());
                    break;
                }
            }
            cityButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue9));
        } else {
            cityButton.setText(getString(R.string.anket_mob_transportation_question2));
            cityButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.blue6));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The parameter shadows the field, so the argument decides the state. This touches the views,
     * so onCreateView must have run first.
     */
    public void setFormDisabled(boolean willBeHidden) {
        if (willBeHidden) {
            choice1Layout.setEnabled(false);
            choice2Layout.setEnabled(false);
            cityButton.setEnabled(false);
            cityButton.setAlpha(0.5f);
            // The whole question view is dimmed to half opacity along with the disabled controls.
            view.setAlpha(0.5f);
        } else {
            choice1Layout.setEnabled(true);
            choice2Layout.setEnabled(true);
            cityButton.setEnabled(true);
            cityButton.setAlpha(1f);
            view.setAlpha(1f);
        }
        // This runs after the branch above, so the city button follows the transportation
        // answer; a disabled form keeps it disabled.
        updateChoiceButtons();
        if (willBeHidden) {
            cityButton.setEnabled(false);
            cityButton.setAlpha(0.5f);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values default to 0 and false when no arguments were set.
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("questionIndex");
            willBeHidden = getArguments().getBoolean("willBeHidden");
        }
    }

    /**
     * The keys used here must match the ones onCreate reads.
     */
    public static SurveyTransportationFragment newInstance(int questionIndex, boolean willBeHidden) {
        SurveyTransportationFragment f = new SurveyTransportationFragment();
        Bundle args = new Bundle();
        args.putInt("questionIndex", questionIndex);
        args.putBoolean("willBeHidden", willBeHidden);
        f.setArguments(args);
        return f;
    }

    // Tag 1 means transportation is wanted; any other tag means it is not
    private void selectTransportation(String index) {
        // Tag "1" stores 1; tag "2", or any other tag, stores 0.
        if (index.equals(String.valueOf(1))) {
            survey.setTransportation(1);
        } else {
            survey.setTransportation(0);
        }
        pager.refreshSendState();
        updateChoiceButtons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.survey_mob_transportation_view, container, false);
            SurveyActivity a = (SurveyActivity) getActivity();
            survey = a.getMobSurvey();
            pager = a.getMobFragment();

            EncTextView title = view.findViewById(R.id.tv_question_mob);
            EncTextView questionCount = view.findViewById(R.id.tv_mob_question_count);
            // For example, index 4 gives the "soru" string followed by " 4:".
            questionCount.setText(getString(R.string.soru) + " " + questionIndex + ":");

            EncTextView questionTitle = view.findViewById(R.id.tv_mob_question_mandatory_text);


            cityButton = view.findViewById(R.id.btn_survey_mob_transportation);
            transportation1Text = view.findViewById(R.id.tv_mob_transportation_button_1);
            transportation2Text = view.findViewById(R.id.tv_mob_transportation_button_2);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTransportation(view.getTag().toString());
                }
            };
            choice1Layout = view.findViewById(R.id.rl_mob_transportation_choice_1);
            choice2Layout = view.findViewById(R.id.rl_mob_transportation_choice_2);
            choice1Layout.setOnClickListener(listener);
            choice2Layout.setOnClickListener(listener);
            choice1Layout.setTag(1);
            choice2Layout.setTag(2);

            // The city text is drawn before the choice state, which then sets whether the city
            // button is enabled.
            updateCityButton();
            updateChoiceButtons();

            cityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click builds a new dialog. The citiesLayout, cancelButton and endButton
                    // fields are reassigned to that dialog's views.
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View v = inflater.inflate(R.layout.survey_mob_sehirler, null);
                    alertDialog.setView(v);

                    citiesLayout = (RelativeLayout) v.findViewById(R.id.rl_survey_mob_list);
                    cancelButton = v.findViewById(R.id.btn_survey_mob_cancel);
                    endButton = v.findViewById(R.id.btn_survey_mob_end);

                    TextView title = new TextView(getActivity());
                    title.setText(getString(R.string.Sehirler));
                    title.setPadding(10, 12, 10, 12);
                    title.setGravity(Gravity.CENTER);
                    title.setTextColor(Color.WHITE);
                    title.setTypeface(EEPApp.getInstance().boldFont);
                    title.setTextSize(16);
                    alertDialog.setCustomTitle(title);
                    // The dialog is created here but shown only after its list is filled.
                    AlertDialog dialog = alertDialog.create();

                    ListView cities = (ListView) v.findViewById(R.id.dialog_cities_mob_list);
                    // The adapter works on the survey's own city list, so selection flags set
                    // below change the survey's city objects.
                    final CityListAdapter citiesAdapter = new CityListAdapter(getActivity(), survey.getCities());
                    cities.setAdapter(citiesAdapter);
                    cities.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                    // The window attributes are copied from the shown dialog and then resized, so
                    // its other window settings are kept.
                    dialog.show();

                    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                    wmlp.copyFrom(dialog.getWindow().getAttributes());
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);

                    // Tablets get 50% of the screen width and 65% of its height; other devices get
                    // 90% and 78%. On a 1080 x 2400 pixel phone that is 972 x 1872.
                    if (EEPApp.getInstance().isTablet()) {
                        wmlp.width = (int) (requireContext().getResources().getDisplayMetrics().widthPixels * 0.5);
                        wmlp.height = (int) (requireContext().getResources().getDisplayMetrics().heightPixels * 0.65);
                    } else {
                        wmlp.width = (int) (requireContext().getResources().getDisplayMetrics().widthPixels * 0.9);
                        wmlp.height = (int) (requireContext().getResources().getDisplayMetrics().heightPixels * 0.78);
                    }
                    dialog.getWindow().setAttributes(wmlp);

                    cities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> a, View v, int i, long id) {

                            // All flags are cleared before the tapped row is marked, so at most
                            // one city is selected. The flag stays on the city object even if the
                            // dialog is cancelled.
                            for (int j = 0; j < survey.getCities().size(); j++) {
                                survey.getCities().get(j).setSelected(false);
                            }
                            survey.getCities().get(i).setSelected(true);
                            survey.getCities().get(i).setSelected(true);
                            // Hands the updated list back to the adapter so the rows show the new
                            // selection.
                            citiesAdapter.setCities(survey.getCities());
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closes without storing a city; the send state is still refreshed.
                            pager.refreshSendState();
                            dialog.cancel();
                        }
                    });

                    endButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boolean isSelected = false;
                            int selectedCityID = 0;
                            // Takes the first city flagged as selected; its id becomes the
                            // survey's city.
                            for (int i = 0; i < survey.getCities().size(); i++) {
                                if (survey.getCities().get(i).isSelected()) {
                                    isSelected = true;
                                    selectedCityID = survey.getCities().get(i).getId();
                                    break;
                                }
                            }
                            // With no city selected, a warning is shown and the dialog stays open.
                            if (isSelected) {
                                survey.setCity(selectedCityID);
                                updateCityButton();
                                pager.refreshSendState();

                                dialog.cancel();
                            } else {
                                AppHelper.showMessageDialog(getActivity(), getString(R.string.activity_iptal_secilmedi_uyari));
                            }
                        }
                    });

                }
            });

            // Runs last, so a hidden form dims and disables the controls drawn above.
            setFormDisabled(willBeHidden);
        }
        return view;
    }
}
