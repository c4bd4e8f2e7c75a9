/*
 * Renders each activity session as a list row showing its ordinal, location, start and end times,
 * attendance state and a horizontal strip of instructors. Rows are reused when the list view hands
 * back a convertView, so every bind resets visibility, text and click listeners for the current
 * session. Tapping the play button opens the session's play URL in an external viewer when the
 * network is up. Tapping the location opens a sized dialog listing the hall details. The user id
 * is kept only to hand to the instructor adapter that each row builds.
 */
package jaltero.lms.eep.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.datamodels.Hall;
import jaltero.lms.eep.datamodels.activity.ActivitySession;
import jaltero.lms.eep.uiobjects.EncButton;
import jaltero.lms.eep.uiobjects.EncImageView;
import jaltero.lms.eep.uiobjects.EncTextView;
import jaltero.lms.eep.utils.helpers.AppHelper;

import java.util.ArrayList;

public class SessionListAdapter extends ArrayAdapter<ActivitySession> {

    /**
     * Passed unchanged to every InstructorAdapter created in getView.
     */
    private String userId = "";

    public SessionListAdapter(Context context, ArrayList<ActivitySession> sessionsList, String userId) {
        // The resource id 0 is never used for inflation because getView always inflates its own
        // row layout.
        super(context, 0, sessionsList);
        this.userId = userId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final ActivitySession session = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.sessions_list_item, parent, false);
        }

        TextView tvId = (EncTextView) convertView.findViewById(R.id.tv_sessionId);
        TextView tvLocation = (EncTextView) convertView.findViewById(R.id.tv_sessionLocation);
        TextView tvDate = (EncTextView) convertView.findViewById(R.id.tv_sessionDate);
        Button btnPlaySession = (EncButton) convertView.findViewById(R.id.btnPlaySessions);

        // The button is hidden when there is no play URL; otherwise a new listener replaces any
        // one left on a recycled row, so a reused row never plays another session's URL.
        if (session.getPlayUrl() == null) {
            btnPlaySession.setVisibility(View.GONE);
        } else {
            btnPlaySession.setVisibility(View.VISIBLE);
            btnPlaySession.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (EEPApp.getInstance().isNetworkConnected()) {
                        if (session.getPlayUrl() != null) {
                            String url = session.getPlayUrl().getPlayUrl();
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // NEW_TASK is needed because the activity is started from the
                            // application object rather than from an Activity context.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            EEPApp.getInstance().startActivity(i);
                        }
                    } else {
                        AppHelper.showErrorDialog((Context) EEPApp.getInstance().getCurrentActivity(), getContext().getString(R.string.internet_baglantısı_kontrol));
                    }
                }
            });
        }

        // Numbering is one-based from the list position, so position 0 reads as "1. " followed by
        // the session label.
        tvId.setText((position + 1) + ". " + getContext().getResources().getString(R.string.oturum));

        // Null or empty locations collapse the view entirely rather than leaving a blank line.
        if (session.getLocation() != null && session.getLocation().length() != 0) {
            tvLocation.setText(AppHelper.fromHtml(session.getLocation()));
            tvLocation.setVisibility(View.VISIBLE);
        } else {
            tvLocation.setText("");
            tvLocation.setVisibility(View.GONE);
        }
        // The listener is attached even when the location is hidden; it does nothing for sessions
        // without a hall.
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (session.getHall() == null)
                    return;

                // The current activity must be a MainActivity, otherwise this cast throws
                // ClassCastException.
                Activity activity = (MainActivity) EEPApp.getInstance().getCurrentActivity();

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(activity.getLayoutInflater().inflate(R.layout.alertview_session_address, null));
                final AlertDialog dialog = builder.create();

                dialog.show();

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());

                WindowManager w = activity.getWindowManager();
                Display d = w.getDefaultDisplay();
                d.getSize(new Point());
                // Dialog size is a fraction of the display metrics: 60% by 70% on tablets and 90%
                // by 80% on phones, so a phone 1080 pixels wide gets a dialog 972 pixels wide.
                if (EEPApp.getInstance().isTablet()) {
                    lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.6);
                    lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.7);
                } else {
                    lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
                    lp.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8);
                }

                dialog.getWindow().setAttributes(lp);

                Button btnCancel = (EncButton) dialog.findViewById(R.id.btn_vazgec);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                TextView tvAddress = (EncTextView) dialog.findViewById(R.id.tv_address);
                tvAddress.setMovementMethod(LinkMovementMethod.getInstance());
                Hall hall = session.getHall();
                // Each non-null hall field is appended after a newline, so hall name "A" and
                // facility "B" give "\nA\nB", which becomes "<br>A<br>B" once newlines are turned
                // into HTML breaks.
                String addressText = "";

                if (hall.getHallName() != null)
                    addressText += "" + "\n" + hall.getHallName();

                if (hall.getFacilityName() != null)
                    addressText += "\n" + hall.getFacilityName();

                if (hall.getHallAddress() != null)
                    addressText += "\n" + hall.getHallAddress();

                if (hall.getHallAddressDescription() != null)
                    addressText += "\n" + hall.getHallAddressDescription();

                // If every field was null, the text is empty after trimming and the no-address
                // message is shown instead.
                if (addressText.trim().length() > 0)
                    tvAddress.setText(AppHelper.fromHtml(addressText.replace("\n", "<br>")));
                else
                    tvAddress.setText(getContext().getString(R.string.adres_bilgisi_yok));
            }
        });



        // Builds two lines, start then end, each a localized label followed by the dash-formatted
        // date and time.
        String str = getContext().getResources().getString(R.string.baslangic) + ": ";

        str += AppHelper.formatDateTimeDash(session.getStartsOn());

        str += "\n" + getContext().getResources().getString(R.string.bitis) + ": ";
        str += AppHelper.formatDateTimeDash(session.getEndsOn());

        tvDate.setText(str);

        TextView tvColored = (EncTextView) convertView.findViewById(R.id.tv_sessionStatusBg);
        // Background color and icon both follow the attendance flag, with one pair for attended
        // sessions and another for sessions the user did not attend.
        tvColored.setBackgroundColor(session.isUserHasAttended() ? 0xff3CBC7B : 0xffea6060);

        ImageView imgColored = (EncImageView) convertView.findViewById(R.id.img_sessionStatus);
        imgColored.setImageResource(session.isUserHasAttended() ? R.drawable.katildiniz : R.drawable.katilmadiniz);

        // A fresh horizontal layout manager and instructor adapter are built on every bind, since
        // a recycled row's RecyclerView still holds the previous session's adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);

        RecyclerView rvInstructors = (RecyclerView) convertView.findViewById(R.id.rv_instructors);
        rvInstructors.setLayoutManager(layoutManager);

        RecyclerView.Adapter adapter = new InstructorAdapter(session, userId);
        rvInstructors.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Return the completed view to render on screen
        return convertView;
    }

}
