/*
 * Handles incoming Firebase data messages. It parses the JSON in the "message" entry, raises the
 * launcher badge count, and posts a notification whose tap opens the splash screen in a new task.
 * A static counter shared by all calls numbers both the badge and the notification.
 */
package www.kstransfer.com.base;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Static, so the count lives as long as the process and starts again at 1 when the process is
     * recreated.
     */
    public static int notificationCount = 1;

    /**
     * Called when message is received.
     *
     * @param remoteMessage remote message object containing received message details.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e("message recieve", " received");

        Log.e("message", remoteMessage.getData().toString());

        JSONObject data = null;
        try {
            // The "message" entry must be a JSON string with "title" and "message". Without it,
            // or on a parse failure or a missing key, nothing is shown.
            String message = remoteMessage.getData().get("message");
            if (message == null) {
                return;
            }
            data = new JSONObject(message);
            // The badge gets the count before the increment: the first message sets badge 1, and
            // the notification number set later reads 2.
            ShortcutBadger.applyCount(getApplicationContext(), notificationCount);
            notificationCount++;
            Intent home = new Intent(MyFirebaseMessagingService.this, SplashActivity.class);

            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    MyFirebaseMessagingService.this, 0, home,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // The badge and the counter are already raised before these keys are read, so a
            // message missing "title" or "message" still changes the count.
            showNotification(getApplicationContext(), data.getString("title"), data.getString("message"), home);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used for showing the app as notification into notification panel
     */
    public void showNotification(Context context, String title, String body, Intent intent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "channel-01";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = "Channel Name";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            // A channel is required from API 26 on; creating one with an existing id does not add
            // a duplicate.
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setNumber(notificationCount);
        notificationBuilder.setContentText(body);
        // Task stack holding the given intent, started as a new task
        ArrayList<Intent> stackIntents = new ArrayList<>();
        stackIntents.add(intent);
        if (stackIntents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
        }
        Intent[] intents = stackIntents.toArray(new Intent[stackIntents.size()]);
        // The intent is copied before the flags are added. NEW_TASK is needed to start an activity
        // from a service context, CLEAR_TASK drops the app's existing task, and TASK_ON_HOME puts
        // the home screen behind it for Back.
        intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        // With request code 0 and FLAG_UPDATE_CURRENT, the same PendingIntent is reused and its
        // intents' extras are replaced each time.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivities(
                        context,
                        0,
                        intents,
                        PendingIntent.FLAG_UPDATE_CURRENT,
                        null
                );
        notificationBuilder.setContentIntent(resultPendingIntent);
        // Because the id is always 1, each new notification replaces the one shown before.
        notificationManager.notify(1, notificationBuilder.build());

    }

}
