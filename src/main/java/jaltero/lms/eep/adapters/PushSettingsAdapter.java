/*
 * Shows one row per push notification type, each with a label and an on/off checkbox. The
 * constructor builds fifteen labels, and bindItem picks one by the item's message type. Ticking
 * the box, or tapping anywhere on the row, stores the new state on the item. When the device is
 * online, the new state is also sent to the server through WebApi.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.datamodels.PushSettingsItem;
import jaltero.lms.eep.fragments.PushNotificationsSettingsFragment;
import jaltero.lms.eep.api.ResponseCallback;
import jaltero.lms.eep.api.WebApi;
import jaltero.lms.eep.uiobjects.EncTextView;

import java.io.IOException;
import java.util.ArrayList;

public class PushSettingsAdapter  extends RecyclerView.Adapter<PushSettingsAdapter.PushSettingsViewHolder>{
    /**
     * The constructor replaces this with the caller's list, which the adapter keeps and changes in
     * place through setStatus.
     */
    private ArrayList<PushSettingsItem> items = new ArrayList<PushSettingsItem>();
    /**
     * Indexed by message type as bindItem maps it, so the order of the adds fixes which label each
     * type gets.
     */
    private ArrayList<String> labels;
    /**
     * Shared by all rows. It holds the state from the most recent checkbox change, and that is the
     * value sent.
     */
    private boolean checkedState;

    public PushSettingsAdapter(ArrayList<PushSettingsItem> p_items, PushNotificationsSettingsFragment frag) {
        items = p_items;
        labels = new ArrayList<String>();
        // The labels come from the current activity's resources, so an activity must be current
        // when the adapter is built.
        labels.add(EEPApp.getInstance().getCurrentActivity().getString(R.string.activity_assignment_notification));
        labels.add(EEPApp.getInstance().getCurrentActivity().getString(R.string.event_manual_notification));
        labels.add(EEPApp.getInstance().getCurrentActivity().getString(R.string.manual_notification_send));
        labels.add(EEPApp.getInstance().getCurrentActivity().getString(R.string.event_reminder_notification));
        labels.add(EEPApp.getInstance().getCurrentActivity().getString(R.string.classroom_training_session_reminder));
        labels.add(EEPApp.getInstance().getCurrentActivity().getString(R.string.access_reminder));
        labels.add(EEPApp.getInstance().getCurrentActivity().getString(R.string.classroom_session_change_notification));
        labels.add(EEPApp.getInstance().getCurrentActivity().getString(R.string.social_group_wall_post_notification));
        labels.add(EEPApp.getInstance().getCurrentActivity().getString(R.string.social_group_new_wallpaper_notification));
        labels.add(EEPApp.getInstance().getCurrentActivity().getString(R.string.social_group_reminder_notice));
        labels.add(EEPApp.getInstance().getCurrentActivity().getString(R.string.activity_and_course_evaluation_surveys_reminder_notification));
        labels.add(EEPApp.getInstance().getCurrentActivity().getString(R.string.user_information_survey_assignment_notification));
        labels.add(EEPApp.getInstance().getCurrentActivity().getString(R.string.user_information_survey_reminder_notification));
        labels.add(EEPApp.getInstance().getCurrentActivity().getString(R.string.activity_and_course_behavior_survey_notification));
        labels.add(EEPApp.getInstance().getCurrentActivity().getString(R.string.activity_and_course_behavior_surveys_reminder_notification));
    }

    @Override
    public void onBindViewHolder(PushSettingsViewHolder holder, int position) {
        bindItem(items.get(position), holder);
    }

    @Override
    public PushSettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.push_notification_list_item, parent, false);
        return new PushSettingsViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindItem(final PushSettingsItem item, final PushSettingsViewHolder holder) {
        holder.getAdapterPosition();
        // Types up to 14 use their own index, and types above 14 use one less. For example, type 3
        // gets labels[3] and type 15 gets labels[14].
        if(item.getMessageType() > 14)
            holder.text.setText(labels.get(item.getMessageType()-1));
        else
            holder.text.setText(labels.get(item.getMessageType()));
        // Removes the listener left over from the holder's previous item. Without this, setChecked
        // below would fire it and send a request for the wrong type.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(item.isStatus());

        // A row tap flips the checkbox, which runs the change listener set below, so both paths
        // save the state the same way.
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.checkBox.isChecked())
                    holder.checkBox.setChecked(false);
                else
                    holder.checkBox.setChecked(true);
            }
        });

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                checkedState = isChecked;
                // the item keeps the state, so the row shows it when bound again
                item.setStatus(isChecked);

                // When offline, the change is kept on the item only and is not sent.
                boolean connected = EEPApp.getInstance().isNetworkConnected();
                if(connected){
                    // Sends the user's ID, the message type and the new state. Neither callback
                    // does anything, and the item's status is already set before the request.
                    WebApi.setNotificationSettings(com.androidquery.util.AQUtility.getContext(),EEPApp.getInstance().getCurrentUser().getUserID(),item.getMessageType(),checkedState,new ResponseCallback() {
                        @Override
                        public void onFailure(IOException p_ex, String p_JSONString) {

                        }

                        @Override
                        public void onResponse(String responseBodyString) {

                        }

                    });
                }
            }
        });

    }

    /**
     * Looks up the row's label, checkbox and clickable row once, so binding does no view lookups.
     */
    public static class PushSettingsViewHolder extends RecyclerView.ViewHolder {
        public EncTextView text;
        public CheckBox checkBox;
        public RelativeLayout row;

        public PushSettingsViewHolder(View view) {
            super(view);
            text = (EncTextView)view.findViewById(R.id.push_text);
            checkBox = (CheckBox)view.findViewById(R.id.switch_push);
            row = (RelativeLayout)view.findViewById(R.id.push_row);
        }
    }
}
