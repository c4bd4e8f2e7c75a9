/*
 * Shows received notifications in a RecyclerView and decides what a tap on a row does.
 * onBindViewHolder styles each row by its seen flag, formats the sent date to suit the device
 * size, and attaches a click handler. Social group notifications are checked for the user's social
 * access and for a usable group before navigating. One survey type does nothing on tap, and a
 * survey reminder opens the survey directly. Every other type, plus social ones that pass the
 * checks, starts MainActivity with the notification's fields as extras.
 */
package jaltero.lms.eep.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.constants.NotificationType;
import jaltero.lms.eep.datamodels.Notification;
import jaltero.lms.eep.datamodels.survey.ActivitySurvey;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.DatabaseHelper;

import java.util.List;

public class PushNotificationListAdapter extends RecyclerView.Adapter<PushNotificationListAdapter.MyViewHolder> {

    /**
     * Backing list, read by position on every bind and for the item count.
     */
    List<Notification> notifications;
    private Context context;

    public PushNotificationListAdapter(Context context, List<Notification> notifications) {
        this.notifications = notifications;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_pushnotification_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final Notification notification = notifications.get(position);

        // For changing check sign color and text is seen or not
        if (!notification.isSeen()) {
            // Unseen rows get a blue13 marker and text with the marker text "notification"; seen
            // rows get a green "check" marker and blue9 text.
            holder.tvIsSeen.setTextColor(ContextCompat.getColor(context, R.color.blue13));
            holder.tvNotificationText.setTextColor(ContextCompat.getColor(context, R.color.blue13));
            holder.tvIsSeen.setText("notification");

        } else {
            holder.tvIsSeen.setTextColor(ContextCompat.getColor(context, R.color.green));
            holder.tvNotificationText.setTextColor(ContextCompat.getColor(context, R.color.blue9));
            holder.tvIsSeen.setText("check");
        }

        // Assign check type font to tv
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ss-gizmo.ttf");
        holder.tvIsSeen.setTypeface(typeface);


        holder.tvNotificationText.setText(notification.getNotificationText());

        String dateString = AppHelper.formatDateTimeDisplay(notification.getSentDate());

        // The formatted date has the shape date - time: tablets keep it on one line with a plain
        // space, phones move the time to a second line.
        if (EEPApp.getInstance().isTablet())
            holder.tvNotificationDate.setText(dateString.replace(" - ", " "));
        else
            holder.tvNotificationDate.setText(dateString.replace(" - ", "\n"));

        // The listener captures the final notification, so a rebound holder acts on its current
        // item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are the three social group types: reminder, new wall post and wall post
                // comment.
                if (notification.getPushType() == NotificationType.NotificationType_Sosyal_Grup__Hatirlatma.getCode() ||
                        notification.getPushType() == NotificationType.NotificationType_Sosyal_Grup__Yeni_Duvar_Yazisi.getCode() ||
                        notification.getPushType() == NotificationType.NotificationType_Sosyal_Grup_Duvar_Yazisi_Yorumu.getCode()) {

                    // The user is read from DatabaseHelper at tap time; without social access only
                    // a permission message is shown.
                    if (!DatabaseHelper.getInstance().getUser().getCanAccessSocialSystem()) {
                        AppHelper.showMessageDialog(context, context.getResources().getString(R.string.social_group_permission));
                        return;
                    }

                    // A group id of 0 or an empty group name is treated as a missing group, and
                    // navigation stops with the group_may_be_deleted message.
                    if (notification.getGroupID() == 0 || notification.getGroupName().isEmpty()) {
                        AppHelper.showMessageDialog(context, context.getResources().getString(R.string.group_may_be_deleted));
                        return;
                    }

                } else if (notification.getPushType() == NotificationType.NotificationType_Anket_Kullanıcı_Bilgi.getCode()) {
                    // Tapping this survey type does nothing.
                    return;

                } else if (notification.getPushType() == NotificationType.NotificationType_Anket_Kullanıcı_Bilgi_Hatirlatma.getCode()) {

                    // A survey reminder builds an ActivitySurvey holding only the survey id and
                    // shows it, without going through MainActivity.
                    ActivitySurvey activitySurvey = new ActivitySurvey();
                    activitySurvey.setSurveyID(notification.getSurveyID());
                    activitySurvey.showSurvey();
                    return;
                }

                // Every field is put as an extra whatever the type, so each carries its
                // notification's value even when that type does not use it.
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("isPushNotf", true);
                intent.putExtra("pushNo", notification.getPushUniqueID());
                intent.putExtra("notificationType", notification.getPushType());
                intent.putExtra("activityID", notification.getActivityID());
                intent.putExtra("title", notification.getNotificationText());
                intent.putExtra("socialGroupID", notification.getGroupID());
                intent.putExtra("groupTitle", notification.getGroupName());
                intent.putExtra("objectID", notification.getWallPostID());
                intent.putExtra("surveyID", notification.getSurveyID());

                // CLEAR_TOP removes activities above an existing MainActivity in the task, and the
                // action is set to the current time in milliseconds, so consecutive intents differ
                // in action.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction(Long.toString(System.currentTimeMillis()));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * The three fields are package-private so that ButterKnife.bind can fill them through the
     * matching binding class.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvIsSeen;

        TextView tvNotificationText;

        TextView tvNotificationDate;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
