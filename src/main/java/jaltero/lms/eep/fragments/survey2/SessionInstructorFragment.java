/*
 * Shows one session of one unit from the survey held by the hosting SurveyActivity. The view holds
 * a session number label, the unit name, the first hall's location, the start and end times, and a
 * horizontal list built from the session. newInstance stores the two indices in the arguments,
 * onCreate copies them into fields, and onCreateView uses them to pick the SurveySessions entry.
 * The host activity must therefore already hold its MobSurvey when the view is built. Tapping the
 * location opens a sized dialog that lists whichever hall details are present.
 */
package jaltero.lms.eep.fragments.survey2;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.SurveyActivity;
import jaltero.lms.eep.adapters.SurveyPersonAdapter;
import jaltero.lms.eep.datamodels.survey.MobHalls;
import jaltero.lms.eep.datamodels.survey.MobSurvey;
import jaltero.lms.eep.datamodels.survey.SurveySessions;
import jaltero.lms.eep.fragments.BaseFragment;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.Date;

public class SessionInstructorFragment extends BaseFragment
{
    private View rootView;
    /**
     * These are zero-based positions into getUnits() and that unit's getSessions(), filled from
     * the arguments in onCreate.
     */
    private int sessionIndex = 0;
    private int unitIndex = 0;

    /**
     * The session index comes first and the unit index second; SurveyFragment calls this with (j,
     * i) to match.
     */
    public static SessionInstructorFragment newInstance(int sessionInt, int unitInt)
    {
        SessionInstructorFragment f = new SessionInstructorFragment();
        Bundle args = new Bundle();
        args.putInt("sessionInt", sessionInt);
        args.putInt("unitInt", unitInt);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is built only on the first call; a cached rootView is returned unchanged, so
        // later changes to the survey do not redraw it.
        if(rootView == null)
        {
            rootView = inflater.inflate(R.layout.survey_mob_instructor_view, container, false);
            MobSurvey mobSurvey = ((SurveyActivity)getActivity()).getMobSurvey();

            SurveySessions sessionTemp = mobSurvey.getUnits().get(unitIndex).getSessions().get(sessionIndex);

            EncTextView tv_session_name = (EncTextView)rootView.findViewById(R.id.tv_session_name);
            // The index is zero-based and the label adds one, so sessionIndex 0 is shown as #1.
            tv_session_name.setText(getString(R.string.oturum) + " #" + (sessionIndex + 1));

            EncTextView tv_education_session_name = (EncTextView)rootView.findViewById(R.id.tv_education_session_name);
            tv_education_session_name.setText(mobSurvey.getUnits().get(unitIndex).getUnitName());

            // Only the first hall of the session is used, both in the place line and in the
            // address dialog.
            final MobHalls tempHall = sessionTemp.getHalls().get(0);

            String hallInfo;
            hallInfo = tempHall.getHallName() + " - " + tempHall.getFacilityName() + " - " + tempHall.getCity();

            EncTextView tv_session_place = (EncTextView)rootView.findViewById(R.id.tv_session_place);
            tv_session_place.setText(hallInfo);

            tv_session_place.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is built on the app's current activity, which need not be this
                    // fragment's host. Its size is set only after show(), by copying the window's
                    // attributes and replacing the width and height.
                    final Activity activity = EEPApp.getInstance().getCurrentActivity();
                    AlertDialog.Builder adialogBuilder = new AlertDialog.Builder(activity);

                    adialogBuilder.setView(activity.getLayoutInflater().inflate(R.layout.alertview_session_address, null));

                    final AlertDialog dialog = adialogBuilder.create();
                    dialog.show();

                    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());

                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);

                    // The size is a share of the screen in pixels: 60% by 70% on tablets and 90%
                    // by 80% on phones, so a 1080-pixel-wide phone gets a 972-pixel-wide dialog.
                    if (EEPApp.getInstance().isTablet()) {
                        layoutParams.width = (int) ((double) getContext().getResources().getDisplayMetrics().widthPixels * 0.6);
                        layoutParams.height = (int) ((double) getContext().getResources().getDisplayMetrics().heightPixels * 0.7);
                    } else {
                        layoutParams.width = (int) ((double) getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
                        layoutParams.height = (int) ((double) getContext().getResources().getDisplayMetrics().heightPixels * 0.8);
                    }

                    dialog.getWindow().setAttributes(layoutParams);

                    EncButton btn_exit = (EncButton) dialog.findViewById(R.id.btn_vazgec);
                    btn_exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    EncTextView tv_address = (EncTextView)dialog.findViewById(R.id.tv_address);
                    // LinkMovementMethod makes any links in the address text tappable.
                    tv_address.setMovementMethod(LinkMovementMethod.getInstance());

                    // Each field that is present is preceded by a newline, so the text starts with
                    // one. Trimming makes a text built only from blank fields count as empty, so
                    // it falls back to the no-address string.
                    String tempText = "";
                    if (tempHall.getHallName() != null) {
                        tempText = tempText + "\n";
                        tempText = tempText + tempHall.getHallName();
                    }
                    if (tempHall.getFacilityName() != null) {
                        tempText = tempText + "\n";
                        tempText = tempText + tempHall.getFacilityName();
                    }
                    if (tempHall.getHallAddress() != null) {
                        tempText = tempText + "\n";
                        tempText = tempText + tempHall.getHallAddress();
                    }
                    if (tempHall.getHallAddressDescription() != null) {
                        tempText = tempText + "\n";
                        tempText = tempText + tempHall.getHallAddressDescription();
                    }

                    if (tempText.trim().length() > 0) {
                        tv_address.setText(tempText);
                    } else {
                        tv_address.setText(getContext().getString(R.string.adres_bilgisi_yok));
                    }
                }
            });

            // Day and time come from Date.toString(), month and year from the "yyyy-MM-dd..." text
            String sessionTempDate = sessionTemp.getStartDate();
            String sessionStartDate = AppHelper.truncateToPattern(sessionTempDate, "yyyy-MM-dd'T'HH:mm:ss");
            Date sessionTime = AppHelper.parseDate(AppHelper.truncateToPattern(sessionTempDate, "yyyy-MM-dd'T'HH:mm:ss"), "yyyy-MM-dd'T'HH:mm:ss");
            // Date.toString() gives weekday, month, day, HH:mm:ss, zone and year separated by
            // spaces, so index 2 is the day and index 3 the clock time. Splitting the raw text on
            // '-' puts the year at index 0 and the month at index 1.
            String[] tempDate = sessionTime.toString().split(" ");
            String[] dataDate = sessionStartDate.split("-");

            sessionTempDate = sessionTemp.getEndDate();
            String sessionEndDate = AppHelper.truncateToPattern(sessionTempDate, "yyyy-MM-dd'T'HH:mm:ss");
            sessionTime = AppHelper.parseDate(AppHelper.truncateToPattern(sessionTempDate, "yyyy-MM-dd'T'HH:mm:ss"), "yyyy-MM-dd'T'HH:mm:ss");
            String[] tempEndDate = sessionTime.toString().split(" ");
            String[] dataEndDate = sessionEndDate.split("-");

            EncTextView tv_session_date = (EncTextView)rootView.findViewById(R.id.tv_session_date);
            // Dropping the last three characters of HH:mm:ss leaves HH:mm, so 09:30:00 becomes
            // 09:30. The line reads day.month.year hour:minute, then the end label, then the end
            // time in the same layout.
            tv_session_date.setText(tempDate[2] + "." + dataDate[1] + "." +
                    dataDate[0] + " " + tempDate[3].substring(0, tempDate[3].length() - 3) +
                    "       -       " + getString(R.string.bitis_uppercase) + tempEndDate[2] + "." + dataEndDate[1] + "." +
                    dataEndDate[0] + " " + tempEndDate[3].substring(0, tempEndDate[3].length() - 3));

            RecyclerView rv_group_instructors_mob = (RecyclerView)rootView.findViewById(R.id.rv_group_instructors_mob);
            SurveyPersonAdapter sessionAdapter = new SurveyPersonAdapter(sessionTemp, true, true);
            rv_group_instructors_mob.setAdapter(sessionAdapter);
            // The list is laid out horizontally and starts scrolled to the first item;
            // setHasFixedSize tells RecyclerView that its own size does not depend on the
            // adapter's content.
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
            llm.scrollToPosition(0);
            rv_group_instructors_mob.setLayoutManager(llm);
            rv_group_instructors_mob.setHasFixedSize(true);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();

        // Arguments are optional; when they are absent, both indices keep their zero defaults.
        if(b != null)
        {
            sessionIndex = b.getInt("sessionInt");
            unitIndex = b.getInt("unitInt");
        }
    }
}
