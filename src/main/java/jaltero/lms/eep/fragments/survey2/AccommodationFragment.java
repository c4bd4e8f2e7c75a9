/*
 * Runs the accommodation question of a survey screen: a two-way choice stored as 1 or 0 in the
 * survey, a facility chooser, and entry and exit date and time fields. On its first call,
 * onCreateView takes the survey and its controller from the hosting SurveyActivity, inflates the
 * view, wires every listener, and then publishes the fragment through the static instance field.
 * The nested date and time picker fragments reach back through that field. They use
 * pickingEntryDate or pickingEntryTime to decide whether the entry or the exit values change, and
 * write a rebuilt date-time string into the survey's date selection. updateButtonStates and
 * setInteractionLocked set enabled state and opacity from the survey's accommodation value and
 * date confirmation flag.
 */
package jaltero.lms.eep.fragments.survey2;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.adapters.CityListAdapter2;
import jaltero.lms.eep.datamodels.survey.MobFacilities;
import jaltero.lms.eep.datamodels.survey.MobSurvey;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.Calendar;

/**
 * A simple {@link BaseFragment} subclass. Use the
 * {@link AccommodationFragment#newInstance(int, boolean)} factory method to create an
 * instance of this fragment.
 */
public class AccommodationFragment extends BaseFragment {

    /**
     * Assigned at the end of the first onCreateView. The picker fragments dereference it in their
     * callbacks, so a picker can only report a result after this fragment's view has been created.
     * Because the reference is static, the most recently created fragment view receives every
     * picker result.
     */
    public static AccommodationFragment instance;

    /**
     * Question number read from the arguments; it is shown only in the single-facility branch, as
     * the question counter.
     */
    private int questionIndex;
    private EncTextView dateQuestionText;
    private EncTextView entryDateText;
    private EncTextView entryHourText;
    private EncTextView exitDateText;
    private EncTextView exitHourText;
    private EncTextView accommodationInfoText;
    private EncTextView facilityDetailButton;
    /**
     * Only one of these two layouts is visible, chosen by whether there is more than one facility.
     */
    private LinearLayout multipleFacilitiesLayout;
    private LinearLayout oneFacilityLayout;
    private EncTextView accommodationButton1;
    private EncTextView accommodationButton2;
    private EncButton facilityButton;

    private EncButton citiesCancelButton;
    private EncButton citiesEndButton;

    /**
     * Taken from the activity. refreshSendState is called after the accommodation choice changes
     * and whenever the facility dialog is closed.
     */
    private SurveyFragment surveyController;

    private MobSurvey survey;

    private LinearLayout entryLayout;
    private LinearLayout exitLayout;

    private View rootView;
    /**
     * Set by the date and time field click listeners just before a picker is shown; the picker
     * callbacks read them, with true meaning entry and false meaning exit.
     */
    public boolean pickingEntryDate;
    public boolean pickingEntryTime;
    /**
     * Months in these fields are 1-based (1 to 12), unlike the 0-based months the Android date
     * picker uses.
     */
    public int entryYear;
    public int entryMonth;
    public int entryDay;
    public int entryHour;
    public int entryMinute;
    public int exitMinute;
    public int exitYear;
    public int exitMonth;
    public int exitDay;
    public int exitHour;

    private RelativeLayout choice1Layout;
    private RelativeLayout choice2Layout;

    /**
     * Read from the arguments; when true, the view is created already locked through
     * setInteractionLocked.
     */
    private boolean willBeHidden = false;


    /**
     * Recomputes the look from scratch: every control is first set to disabled at half opacity,
     * then re-enabled according to survey state. Accommodation 1 highlights the first choice,
     * enables both facility controls, and enables the four date and time fields only when the date
     * selection is confirmed. Accommodation 0 highlights the second choice and leaves everything
     * else disabled. Any other value highlights neither choice.
     */
    private void updateButtonStates() {

        accommodationButton1.setBackgroundResource(R.color.transparent);
        accommodationButton2.setBackgroundResource(R.color.transparent);

        entryDateText.setEnabled(false);
        entryHourText.setEnabled(false);
        exitDateText.setEnabled(false);
        exitHourText.setEnabled(false);

        facilityButton.setEnabled(false);
        facilityDetailButton.setEnabled(false);

        entryDateText.setAlpha(0.5f);
        entryHourText.setAlpha(0.5f);
        exitDateText.setAlpha(0.5f);
        exitHourText.setAlpha(0.5f);

        facilityButton.setAlpha(0.5f);
        facilityDetailButton.setEnabled(false);
        facilityDetailButton.setAlpha(0.5f);

        // For example, accommodation 1 with confirmation false ends with both facility controls at
        // full opacity and the four date fields disabled at 0.5.
        if (survey.getAccommodation() == 1) {
            accommodationButton1.setBackgroundResource(R.drawable.cornered_activity_other_btn);

            facilityButton.setEnabled(true);
            facilityButton.setAlpha(1);

            facilityDetailButton.setEnabled(true);
            facilityDetailButton.setAlpha(1);

            if (survey.isAccDateSelectionConfirmation()) {

                entryDateText.setEnabled(true);
                entryHourText.setEnabled(true);
                exitDateText.setEnabled(true);
                exitHourText.setEnabled(true);

                entryDateText.setAlpha(1);
                entryHourText.setAlpha(1);
                exitDateText.setAlpha(1);
                exitHourText.setAlpha(1);
            }
            else {

                entryDateText.setEnabled(false);
                entryHourText.setEnabled(false);
                exitDateText.setEnabled(false);
                exitHourText.setEnabled(false);

                entryDateText.setAlpha(0.5f);
                entryHourText.setAlpha(0.5f);
                exitDateText.setAlpha(0.5f);
                exitHourText.setAlpha(0.5f);
            }
        }
        else if (survey.getAccommodation() == 0) {
            accommodationButton2.setBackgroundResource(R.drawable.cornered_activity_other_btn);
        }


    }

    /**
     * A facility id of zero or less means nothing is chosen, so the prompt text is shown in the
     * lighter colour. Otherwise the first facility with a matching id supplies the label. If no id
     * matches, the previous text stays but the colour still switches.
     */
    private void updateFacilityButton() {
        if (survey.getFacility() <= 0) {
            facilityButton.setText(getString(R.string.anket_mob_accomodation_question3));
            facilityButton.setTextColor(ContextCompat.getColor(getContext(), R.color.blue6));
        }
        else {
            for (int i = 0; i < survey.getFacilities().size(); i++) {
                if (survey.getFacilities().get(i).getId() == survey.getFacility()) {
                    facilityButton.setText(survey.getFacilities().get(i).getName());
                    break;
                }
            }
            facilityButton.setTextColor(ContextCompat.getColor(getContext(), R.color.blue9));
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Locking first applies updateButtonStates, then disables both choice rows, the date fields
     * and both facility controls, and dims the whole root view to 0.5. The facility button keeps
     * whatever alpha updateButtonStates gave it, beneath the root's dimming.
     */
    public void setInteractionLocked(boolean lockInteraction) {
        if (lockInteraction) {
            updateButtonStates();
            choice2Layout.setEnabled(false);

            choice1Layout.setEnabled(false);

            entryDateText.setEnabled(false);
            entryHourText.setEnabled(false);
            exitDateText.setEnabled(false);
            exitHourText.setEnabled(false);

            entryDateText.setAlpha(0.5f);
            entryHourText.setAlpha(0.5f);
            exitDateText.setAlpha(0.5f);
            exitHourText.setAlpha(0.5f);

            facilityButton.setEnabled(false);
            facilityDetailButton.setEnabled(false);

            rootView.setAlpha(0.5f);
        }
        else {
            // Unlocking re-enables both choice rows; the date field handling below repeats the
            // confirmation check made in updateButtonStates.
            choice2Layout.setEnabled(true);

            choice1Layout.setEnabled(true);

            if (survey.isAccDateSelectionConfirmation()) {
                entryDateText.setEnabled(true);
                entryHourText.setEnabled(true);
                exitDateText.setEnabled(true);
                exitHourText.setEnabled(true);

                entryDateText.setAlpha(1);
                entryHourText.setAlpha(1);
                exitDateText.setAlpha(1);
                exitHourText.setAlpha(1);
            }
            else {
                entryDateText.setEnabled(false);
                entryHourText.setEnabled(false);
                exitDateText.setEnabled(false);
                exitHourText.setEnabled(false);

                entryDateText.setAlpha(0.5f);
                entryHourText.setAlpha(0.5f);
                exitDateText.setAlpha(0.5f);
                exitHourText.setAlpha(0.5f);
            }

            rootView.setAlpha(1);
        }

        // When unlocked, this call runs last, so the final enabled state and alpha of the date
        // fields come from updateButtonStates. Only this method sets the choice layouts' enabled
        // state and the root alpha.
        if (!lockInteraction) {
            updateButtonStates();
        }
    }


    /**
     * Arguments are optional; without them questionIndex stays 0 and willBeHidden stays false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("questionIndex");
            willBeHidden = getArguments().getBoolean("willBehidden");
        }
    }

    /**
     * Both values go into the arguments bundle, which the framework restores before onCreate when
     * the fragment is recreated.
     */
    public static AccommodationFragment newInstance(int questionIndex, boolean willBeHidden) {

        AccommodationFragment acc = new AccommodationFragment();

        Bundle args = new Bundle();
        // The key "willBehidden" must be spelled exactly as it is read in onCreate(), lowercase h
        // included.
        args.putInt("questionIndex", questionIndex);
        args.putBoolean("willBehidden", willBeHidden);
        acc.setArguments(args);

        return acc;
    }

    /**
     * The tag of the tapped row decides the answer: only the text "1" maps to accommodation 1, and
     * any other tag maps to 0. The send state is refreshed before the buttons are redrawn.
     */
    private void selectAccommodation(String buttonTag) {

        // choice1Layout carries Integer 1, whose string "1" matches; choice2Layout's tag 2 becomes
        // "2", so it selects 0.
        if (buttonTag.equals(String.valueOf(1))) {
            survey.setAccommodation(1);
        }
        else {
            survey.setAccommodation(0);
        }

        surveyController.refreshSendState();

        updateButtonStates();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so later calls reuse it and skip all wiring; only
        // the visibility block after this if runs on every call.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.survey_mob_accomodation_view, container, false);

            // The cast requires the host to be a SurveyActivity; survey and surveyController are
            // fetched from it once, on the first view creation.
            SurveyActivity activity = (SurveyActivity) this.getActivity();
            survey = activity.getMobSurvey();
            surveyController = activity.getMobFragment();

            EncTextView questionTextView = (EncTextView) rootView.findViewById(R.id.tv_question_mob);
            TextView questionTextCountView = (EncTextView) rootView.findViewById(R.id.tv_mob_question_count);

            dateQuestionText = (EncTextView)rootView.findViewById(R.id.tv_date_question);

            TextView infoTextView = (EncTextView) rootView.findViewById(R.id.tv_mob_question_info_accomodation);

            entryLayout = (LinearLayout)rootView.findViewById(R.id.ll_accommodation_start);
            exitLayout = (LinearLayout)rootView.findViewById(R.id.ll_accommodation_end);

            entryDateText = (EncTextView)rootView.findViewById(R.id.survey_mob_accomodation_start_date);
            entryHourText = (EncTextView)rootView.findViewById(R.id.survey_mob_accomodation_start_hour);
            exitDateText = (EncTextView)rootView.findViewById(R.id.survey_mob_accomodation_end_date);
            exitHourText = (EncTextView)rootView.findViewById(R.id.survey_mob_accomodation_end_hour);

            oneFacilityLayout = rootView.findViewById(R.id.ll_survey_mob_one_facility);
            multipleFacilitiesLayout = rootView.findViewById(R.id.ll_survey_mob_morehanone_facilities);

            accommodationInfoText = rootView.findViewById(R.id.tv_accomodation_information);
            facilityDetailButton = rootView.findViewById(R.id.tv_info_btndetail_accomodation_facility);
            // Shows the details of the chosen facility in a sized dialog. The click does nothing
            // when the facilities list is null, or when the facility button still shows the prompt
            // text, meaning nothing has been chosen yet.
            facilityDetailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MobFacilities facility = new MobFacilities();

                    if (survey.getFacilities() == null)
                        return;

                    if (facilityButton.getText().toString().equals(getContext().getString(R.string.anket_mob_accomodation_question3)))
                        return;

                    // Stops at the first selected facility. If none is selected, the loop leaves
                    // the last element in facility. An empty list leaves the blank MobFacilities
                    // created above, and a null element ends the click with no dialog.
                    for (int i = 0; i < survey.getFacilities().size(); i++) {
                        facility = survey.getFacilities().get(i);
                        if (facility == null)
                            return;
                        if (facility.isSelected())
                            break;
                    }

                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    LayoutInflater inflater1 = activity.getLayoutInflater();
                    View dialogView = inflater1.inflate(R.layout.alertview_session_address, null);
                    alertDialogBuilder.setView(dialogView);

                    final androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    // The dialog is shown first; its window attributes are then copied, resized
                    // and applied.
                    alertDialog.show();

                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(alertDialog.getWindow().getAttributes());

                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    boolean isTablet = EEPApp.getInstance().isTablet();

                    // Tablets get 60% of the display width and 70% of its height, phones 90% and
                    // 80%; on a phone display 1000 pixels wide the dialog is 900 pixels wide.
                    if (isTablet) {
                        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.6);
                        lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.7);
                    }
                    else {
                        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
                        lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8);
                    }

                    alertDialog.getWindow().setAttributes(lp);

                    ((EncButton) alertDialog.findViewById(R.id.btn_vazgec)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    EncTextView title = dialogView.findViewById(R.id.tv_title);
                    title.setText(getString(R.string.anket_mob_accomodation_information));

                    TextView textView = (EncTextView)alertDialog.findViewById(R.id.tv_address);
                    // LinkMovementMethod lets links inside the address text respond to taps.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());

                    // Each non-empty value among name, address, description and city is appended
                    // after a newline, so the text starts with a line break; with only name and
                    // city it reads newline, name, newline, city.
                    String finalString = "";
                    String newLineText = "\n";

                    if (!(facility.getName() == null) && !facility.getName().equalsIgnoreCase("")) {
                        finalString += newLineText;
                        finalString += facility.getName();
                    }

                    if (!(facility.getAdress() == null) && !facility.getAdress().equalsIgnoreCase("")) {
                        finalString += newLineText;
                        finalString += facility.getAdress();
                    }

                    if (!(facility.getDescription() == null) && !facility.getDescription().equalsIgnoreCase("")) {
                        finalString += newLineText;
                        finalString += facility.getDescription();
                    }

                    if (!(facility.getCity() == null) && !facility.getCity().equalsIgnoreCase("")) {
                        finalString += newLineText;
                        finalString += facility.getCity();
                    }

                    // Trimming removes those newlines, so when every value is empty the no-address
                    // message is shown instead.
                    if (finalString.trim().length() > 0){
                        textView.setText(finalString);
                    }
                    else {
                        textView.setText(getContext().getString(R.string.adres_bilgisi_yok));
                    }
                }
            });

            // Looked up after the detail listener is attached; the listener only reads
            // facilityButton on click, by which time it is assigned.
            facilityButton = (EncButton)rootView.findViewById(R.id.btn_survey_mob_accomodation_facility);

            // Entry date and time
            String entryDate = survey.getAccDateSelection().getDateEntry();
            // The stored entry value is cut to the yyyy-MM-dd'T'HH:mm:ss pattern and read two
            // ways. The parsed value's text, split on spaces, supplies the day (index 2), the
            // HH:mm:ss time (index 3) and the year (index 5), while splitting the truncated string
            // on '-' supplies the month.
            String entryDate2 = AppHelper.truncateToPattern(entryDate, "yyyy-MM-dd'T'HH:mm:ss");
            String[] dateTime = AppHelper.parseDate(AppHelper.truncateToPattern(entryDate, "yyyy-MM-dd'T'HH:mm:ss"), "yyyy-MM-dd'T'HH:mm:ss").toString().split(" ");
            String[] dateOnly = entryDate2.split("-");
            entryYear = Integer.parseInt(dateTime[5]);
            // For text beginning year-05-14, dateOnly[1] is "05", so entryMonth becomes 5, which
            // is 1-based.
            entryMonth = Integer.parseInt(dateOnly[1]);
            entryDay = Integer.parseInt(dateTime[2]);
            // With a time part of 09:30:00, characters 0 to 2 give hour 9 and characters 3 to 5
            // give minute 30.
            entryHour = Integer.parseInt(dateTime[3].substring(0, 2));
            entryMinute = Integer.parseInt(dateTime[3].substring(3, 5));

            // getMonthName takes a 0-based month, hence entryMonth - 1.
            entryDateText.setText(dateTime[2] + " " + AppHelper.getMonthName(entryMonth - 1) + " " + dateTime[5]);
            entryDateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickingEntryDate = true;
                    // The picker receives the 1-based month and subtracts one itself.
                    DatePickerFragment.newInstance(entryYear, entryMonth, entryDay).show(AccommodationFragment.this.getFragmentManager(), "datePicker");
                }
            });

            // Dropping the last three characters turns 09:30:00 into 09:30.
            entryHourText.setText(dateTime[3].substring(0, dateTime[3].length() - 3));
            entryHourText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickingEntryTime = true;
                    TimePickerFragment.newInstance(entryHour, entryMinute).show(AccommodationFragment.this.getFragmentManager(), "timePicker");
                }
            });

            // Exit values are parsed the same way as entry values, reusing the dateTime and
            // dateOnly arrays.
            String exitDate = survey.getAccDateSelection().getDateExit();
            String exitDate2 = AppHelper.truncateToPattern(exitDate, "yyyy-MM-dd'T'HH:mm:ss");

            // Exit date and time
            dateTime = AppHelper.parseDate(AppHelper.truncateToPattern(exitDate, "yyyy-MM-dd'T'HH:mm:ss"), "yyyy-MM-dd'T'HH:mm:ss").toString().split(" ");
            dateOnly = exitDate2.split("-");
            exitYear = Integer.parseInt(dateTime[5]);
            exitMonth = Integer.parseInt(dateOnly[1]);
            exitDay = Integer.parseInt(dateTime[2]);
            exitDateText.setText(dateTime[2] + " " + AppHelper.getMonthName(exitMonth - 1) + " " + dateTime[5]);
            exitDateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the flag routes the shared date picker's result to the exit fields.
                    pickingEntryDate = false;
                    DatePickerFragment.newInstance(exitYear, exitMonth, exitDay).show(AccommodationFragment.this.getFragmentManager(), "datePicker");
                }
            });

            // These are assigned after the exit date listener is set, which is harmless because
            // the listeners read the fields only on click.
            exitHour = Integer.parseInt(dateTime[3].substring(0, 2));
            exitMinute = Integer.parseInt(dateTime[3].substring(3, 5));
            exitHourText.setText(dateTime[3].substring(0, dateTime[3].length() - 3));
            exitHourText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickingEntryTime = false;
                    TimePickerFragment.newInstance(exitHour, exitMinute).show(AccommodationFragment.this.getFragmentManager(), "timePicker");
                }
            });

            // More than one facility shows the chooser button. One or no facility shows a fixed
            // sentence naming the first facility, with an empty name when the list is empty.
            if (survey.getFacilities().size() > 1) {

                accommodationInfoText.setVisibility(View.VISIBLE);
                oneFacilityLayout.setVisibility(View.GONE);
                multipleFacilitiesLayout.setVisibility(View.VISIBLE);

                updateFacilityButton();

                facilityButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap builds a fresh dialog and adapter over survey.getFacilities(),
                        // and overwrites citiesCancelButton and citiesEndButton with that dialog's
                        // buttons.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        LayoutInflater inflater = getActivity().getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.survey_mob_sehirler, null);
                        builder.setView(dialogView);

                        citiesCancelButton = (EncButton)dialogView.findViewById(R.id.btn_survey_mob_cancel);
                        citiesEndButton = (EncButton)dialogView.findViewById(R.id.btn_survey_mob_end);

                        TextView title = new TextView(getActivity());
                        title.setText(getString(R.string.Sehirler));
                        title.setPadding(10, 12, 10, 12);
                        title.setGravity(Gravity.CENTER);
                        title.setTextColor(Color.WHITE);
                        title.setTypeface(EEPApp.getInstance().boldFont);
                        title.setTextSize(16);
                        builder.setCustomTitle(title);

                        final AlertDialog dialog = builder.create();

                        ListView listView = (ListView) dialogView.findViewById(R.id.dialog_cities_mob_list);
                        final CityListAdapter2 adapter = new CityListAdapter2(getActivity(), survey.getFacilities());
                        listView.setAdapter(adapter);
                        // Single-choice mode lets the list mark only one row at a time, matching
                        // the exclusive selected flags set below.
                        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                        dialog.show();

                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(dialog.getWindow().getAttributes());

                        Display display = getActivity().getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        boolean isTablet = EEPApp.getInstance().isTablet();

                        // Tablets get 50% of the display width and 65% of its height, phones 90%
                        // and 78%.
                        if (isTablet) {
                            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.5);
                            lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.65);
                        }
                        else {
                            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
                            lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.78);
                        }

                        dialog.getWindow().setAttributes(lp);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                // Selection is exclusive: every flag is cleared, then only
                                // position i is set, and the adapter is given the list again so
                                // the marks are redrawn. The flags change at once, before End is
                                // pressed.
                                for (int j = 0; j < survey.getFacilities().size(); j++) {
                                    survey.getFacilities().get(j).setSelected(false);
                                }

                                survey.getFacilities().get(i).setSelected(true);

                                survey.getFacilities().get(i).setSelected(true);
                                adapter.setCities(survey.getFacilities());
                            }
                        });

                        citiesCancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Cancel leaves the survey's facility id unchanged, but any
                                // selected flags set by taps remain on the facilities.
                                surveyController.refreshSendState();
                                dialog.cancel();
                            }
                        });

                        citiesEndButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The first selected facility wins: its id becomes the survey's
                                // facility and the button label is refreshed. With nothing
                                // selected, a warning is shown and the dialog stays open.
                                boolean found = false;
                                int facilityID = 0;

                                for (int i = 0 ; i < survey.getFacilities().size(); i++) {
                                    if (survey.getFacilities().get(i).isSelected()) {
                                        facilityID = survey.getFacilities().get(i).getId();
                                        found = true;
                                        break;
                                    }
                                }

                                if (found) {
                                    survey.setFacility(facilityID);
                                    updateFacilityButton();
                                    surveyController.refreshSendState();
                                    dialog.cancel();
                                }
                                else {
                                    AppHelper.showMessageDialog(getActivity(), getString(R.string.activity_iptal_secilmedi_uyari));
                                }
                            }
                        });

                    }
                });
            }
            else {
                accommodationInfoText.setVisibility(View.GONE);
                oneFacilityLayout.setVisibility(View.VISIBLE);
                multipleFacilitiesLayout.setVisibility(View.GONE);

                // facilityName defaults to empty, so the bold span below has zero length when the
                // list is empty.
                String facilityName = "";
                if (survey.getFacilities().size() > 0) {
                    facilityName = survey.getFacilities().get(0).getName();
                }

                String placeOfAccommodation = getResources().getString(R.string.anket_mob_accomodation_place) + " ";
                String place = (placeOfAccommodation + facilityName);
                SpannableString str = new SpannableString(place);
                // The bold span covers only the name: if the label plus its trailing space is 11
                // characters and the name is 6, the span runs from index 11 to 17.
                str.setSpan(new StyleSpan(Typeface.BOLD), placeOfAccommodation.length(), placeOfAccommodation.length() + facilityName.length(), 0);

                questionTextCountView.setText(getContext().getResources().getString(R.string.soru) + " " + questionIndex + ":");
                infoTextView.setText(str);
            }

            accommodationButton1 = (EncTextView)rootView.findViewById(R.id.tv_mob_accomodation_button_1);
            accommodationButton2 = (EncTextView)rootView.findViewById(R.id.tv_mob_accomodation_button_2);

            // One listener serves both choice rows; the row's tag decides the answer in
            // selectAccommodation.
            View.OnClickListener buttonListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAccommodation(v.getTag().toString());
                }
            };

            choice1Layout = rootView.findViewById(R.id.rl_mob_accomodation_choice_1);
            choice2Layout = rootView.findViewById(R.id.rl_mob_accomodation_choice_2);

            choice1Layout.setOnClickListener(buttonListener);
            choice2Layout.setOnClickListener(buttonListener);
            choice1Layout.setTag(1);
            choice2Layout.setTag(2);

            // Button state is applied first, then the lock from the arguments, so a fragment
            // created locked ends up disabled regardless of survey state.
            updateButtonStates();

            setInteractionLocked(willBeHidden);

            // Published last, once every field is assigned, so picker callbacks find the views and
            // values they update.
            instance = AccommodationFragment.this;
        }

        // Shared settings

        if (survey.isAccDateSelectionConfirmation()) {
            // Runs on every onCreateView, including reuse of the cached view: with the date
            // selection confirmed, both date rows and their question are shown; otherwise all
            // three are removed from the layout.
            entryLayout.setVisibility(View.VISIBLE);
            exitLayout.setVisibility(View.VISIBLE);

            dateQuestionText.setVisibility(View.VISIBLE);
        }
        else {
            entryLayout.setVisibility(View.GONE);
            exitLayout.setVisibility(View.GONE);

            dateQuestionText.setVisibility(View.GONE);
        }


        return rootView;
    }

    /**
     * Date dialog that reports back to AccommodationFragment.instance. Its arguments carry a
     * 1-based month, and onCreateDialog converts it to the 0-based month DatePickerDialog expects.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        public int year;
        public int month;
        public int day;

        public static DatePickerFragment newInstance(int year, int month, int day) {
            DatePickerFragment st = new DatePickerFragment();

            Bundle args = new Bundle();
            args.putInt("year", year);
            args.putInt("month", month);
            args.putInt("day", day);

            st.setArguments(args);
            return st;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (getArguments() != null) {
                year = getArguments().getInt("year");
                month = getArguments().getInt("month");
                day = getArguments().getInt("day");
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Theme id 0 keeps the default dialog theme; the month is shifted down, so month 5
            // opens on index 4.
            DatePickerDialog dateDialog = new DatePickerDialog(getActivity(), 0, this, year, month - 1, day);
            Window window = dateDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            // The dialog is centred, and the flag that dims the content behind it is cleared.
            wlp.gravity = Gravity.CENTER;
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            window.setAttributes(wlp);

            return dateDialog;
        }

        /**
         * Picker months arrive 0-based: index 4 is stored as month 5 and written as 05, while
         * getMonthName receives the raw index. The rebuilt string keeps the current hour and
         * minute fields and always ends in :00 seconds, so hour 9 and minute 30 give T09:30:00.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.set(year, month, day);

            // pickingEntryDate was set by whichever date field was tapped last.
            if (instance.pickingEntryDate) {
                instance.entryYear = year;
                instance.entryMonth = month + 1;
                instance.entryDay = day;
                instance.entryDateText.setText(day + " " + AppHelper.getMonthName(month) + " " + year);

                String dateString = instance.entryYear + "-" + AppHelper.format2Digits(instance.entryMonth) + "-" + AppHelper.format2Digits(instance.entryDay) + "T" +
                        AppHelper.format2Digits(instance.entryHour) + ":" + AppHelper.format2Digits(instance.entryMinute) + ":00";

                instance.survey.getAccDateSelection().setDateEntrySend(dateString);
            }
            else {
                instance.exitYear = year;
                instance.exitMonth = month + 1;
                instance.exitDay = day;
                instance.exitDateText.setText(day + " " + AppHelper.getMonthName(month) + " " + year);

                String dateString = instance.exitYear + "-" + AppHelper.format2Digits(instance.exitMonth) + "-" + AppHelper.format2Digits(instance.exitDay) + "T" +
                        AppHelper.format2Digits(instance.exitHour) + ":" + AppHelper.format2Digits(instance.exitMinute) + ":00";

                instance.survey.getAccDateSelection().setDateExitSend(dateString);
            }
        }
    }

    /**
     * Time dialog that reports to AccommodationFragment.instance; the minute travels under the
     * argument key "min".
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        public int hour;
        public int minute;

        public static TimePickerFragment newInstance(int hour, int minute) {
            TimePickerFragment st = new TimePickerFragment();

            Bundle args = new Bundle();
            args.putInt("hour", hour);
            args.putInt("min", minute);

            st.setArguments(args);
            return st;
        }

        /**
         * The 12- or 24-hour display follows the device setting; hour and minute come from
         * onCreate, which runs before the dialog is created.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute,
                    DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            if (instance.pickingEntryTime) {
                instance.entryHour = hourOfDay;
                instance.entryMinute = minute;
                instance.entryHourText.setText(AppHelper.format2Digits(hourOfDay) + ":" + AppHelper.format2Digits(minute));

                String dateString = instance.entryYear + "-" + AppHelper.format2Digits(instance.entryMonth) + "-" + AppHelper.format2Digits(instance.entryDay) + "T" +
                        AppHelper.format2Digits(instance.entryHour) + ":" + AppHelper.format2Digits(instance.entryMinute) + ":00";

                instance.survey.getAccDateSelection().setDateEntrySend(dateString);
            }
            else {
                instance.exitHour = hourOfDay;
                instance.exitMinute = minute;
                instance.exitHourText.setText(AppHelper.format2Digits(hourOfDay) + ":" + AppHelper.format2Digits(minute));

                String dateString = instance.exitYear + "-" + AppHelper.format2Digits(instance.exitMonth) + "-" + AppHelper.format2Digits(instance.exitDay) + "T" +
                        AppHelper.format2Digits(instance.exitHour) + ":" + AppHelper.format2Digits(instance.exitMinute) + ":00";

                instance.survey.getAccDateSelection().setDateExitSend(dateString);
            }
        }

        /**
         * Without arguments, hour and minute stay 0, so the picker opens at midnight.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (getArguments() != null) {
                hour = getArguments().getInt("hour");
                minute = getArguments().getInt("min");
            }
        }
    }


}
