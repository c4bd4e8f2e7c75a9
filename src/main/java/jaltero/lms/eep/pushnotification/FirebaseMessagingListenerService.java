/*
 * Handles incoming push data messages. It reads string fields from the data map and turns the
 * "objectInfo" JSON into an ObjectInfo with Gson. When the message is non-empty and a user session
 * exists, it posts a system notification that opens MainActivity with those fields as extras.
 * onMessageReceived stores message, pushNo and objectInfo in instance fields before it calls
 * showNotification, which reads them, so that order is required. The static notificationId is
 * shared by every instance of the service and serves as both the notification id and the
 * PendingIntent request code.
 */
package jaltero.lms.eep.pushnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;
import jaltero.lms.eep.activities.MainActivity;
import jaltero.lms.eep.datamodels.ObjectInfo;
import jaltero.lms.eep.utils.helpers.AppHelper;
import jaltero.lms.eep.utils.helpers.SessionHelper;

import java.util.Map;

import org.json.JSONObject;

public class FirebaseMessagingListenerService extends FirebaseMessagingService {

    /**
     * Starts at 0 and is incremented after each posted notification, so successive pushes use ids
     * 0, 1, 2 and a new notification does not replace an earlier one; past Integer.MAX_VALUE it
     * wraps to a negative int.
     */
    static int notificationId;

    String message;
    private String pushNo;
    private String objectInfoJson;
    private ObjectInfo objectInfo;
    private EEPApp app;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        // Any exception, such as a missing "message" key or "objectInfo" that is not valid JSON,
        // ends processing: no notification is shown and the error is written to the log.
        try {
            app = EEPApp.getInstance();

            message = data.get("message");
            String userId = data.get("userID");
            String from = data.get("from");
            pushNo = data.get("pushNo");
            String messageId = data.get("message_id");
            objectInfoJson = data.get("objectInfo");
            String groupTitle = data.get("groupTitle");
            String objectId = data.get("objectID");

            // A malformed objectInfo string throws here and control jumps to the catch; when it
            // parses, the object's toString() is the text that Gson maps onto ObjectInfo.
            JSONObject objectJson = new JSONObject(objectInfoJson);

            objectInfo = new Gson().fromJson(objectJson.toString(), ObjectInfo.class);

            // Only notify while a session is present
            if (message.length() > 0 && SessionHelper.getInstance().getCurrentUser() != null)
                showNotification(this, message);

            // Reached only when parsing and any notification succeeded, because an exception
            // earlier in the try skips the analytics event.
            AppHelper.logAnalyticsEvent("PushNotification", "Received", "", null, app);
        } catch (Exception e) {
            Log.e("FirebaseMessaging", "Push message could not be processed", e);
        }
    }


    /**
     * Builds the tap intent from the pushNo and objectInfo fields that onMessageReceived just set,
     * wraps it in a back stack that puts MainActivity's parent first, and posts the notification
     * under the current notificationId.
     */
    private void showNotification(Context context, String message) {

        Intent intent = new Intent(context, MainActivity.class);

        intent.putExtra("isPushNotf", true);
        intent.putExtra("pushNo", pushNo);
        intent.putExtra("notificationType", objectInfo.getPushType());
        intent.putExtra("activityID", objectInfo.getActivityID());
        intent.putExtra("title", objectInfo.getTitle());
        intent.putExtra("socialGroupID", objectInfo.getSocialGroupID());
        intent.putExtra("groupTitle", objectInfo.getGroupTitle());
        intent.putExtra("groupDesciption", objectInfo.getGroupDesciption());
        intent.putExtra("objectID", objectInfo.getObjectID());
        intent.putExtra("surveyID", objectInfo.getSurveyID());

        // SINGLE_TOP with CLEAR_TOP reuses a MainActivity already in the task, which receives the
        // extras through onNewIntent, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A time-based action makes this intent compare unequal to the intents of earlier
        // notifications, so their pending intents are not matched to this one and keep their own
        // extras.
        intent.setAction(Long.toString(System.currentTimeMillis()));

        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        // ONE_SHOT lets this pending intent be sent only once, which fits a notification that
        // auto-cancels on tap.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_ONE_SHOT);

        // Notification Manager
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notifBuilder = new Notification.Builder(context);
        notifBuilder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setTicker(message)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent)
                .setPriority(Notification.PRIORITY_HIGH)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true);

        // From API 26 a notification needs a channel; creating a channel whose id already exists
        // keeps that channel, so repeating this for every push still leaves one "e_mobile"
        // channel, and its importance replaces the builder's priority on those versions.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            String channel_id = "e_mobile";
            CharSequence channel_name = "E Mobil";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channel_id, channel_name, importance);
            mChannel.setDescription("E Mobil Bildirimi");
            manager.createNotificationChannel(mChannel);
            notifBuilder.setChannelId(channel_id);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Supplies an empty vibration pattern, so no vibration timings are given to the
            // notification.
            notifBuilder.setVibrate(new long[0]);
        }

        // Posts under the current id and then advances the counter, so the pending intent's
        // request code and the notification id match for this push.
        manager.notify(notificationId, notifBuilder.build());
        notificationId++;
    }

}
