/*
 * Turns incoming FCM messages that carry a notification payload into local notifications and a
 * stored badge count. onMessageReceived hands off to onLocalMessageReceived, which checks the data
 * map for a "PUSH_MESSAGE" key. If the key is there, the notification opens PullMessageActivity.
 * Otherwise it opens DefaultInitActivity, and the body is first stored in JsonUtil and
 * SharedPreferences. Both paths raise the same "KEY_COUNT_BADGER" counter in the
 * "net.brasalia.emidapost" prefs file. Messages without a notification payload go only to the
 * superclass and show nothing.
 */
package net.brasalia.emidapos.services.pushNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import net.brasalia.emidapos.R;
import net.brasalia.emidapos.activities.DefaultInitActivity;
import net.brasalia.emidapos.activities.PullMessageActivity;
import net.brasalia.emidapos.global.JsonUtil;
import net.brasalia.emidapos.global.features.RemoteConfig;

public class BrasaliaFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        onLocalMessageReceived(remoteMessage);
    }


    private void onLocalMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages, where getNotification() is null, fall through with no notification
        // and no badge change.
        if(remoteMessage.getNotification() != null) {
            Log.d("Noticias", "Notificacion :: " + remoteMessage.getNotification().getBody());
            // Only the key's presence is checked and its value is never read. Each path raises the
            // badge count once, but one does it after showing the notification and the other
            // before.
            if(remoteMessage.getData().containsKey("PUSH_MESSAGE")) {
                showPullMessageNotification(remoteMessage.getNotification());
                applyBadgerCount();
            }
            else {
                applyBadgerCount();
                createNotification(remoteMessage.getNotification().getBody());
            }

        }
    }


    /**
     * Persistent badge counter in the "net.brasalia.emidapost" prefs, starting at 0 when absent, e.g.
     * 0 becomes 1 and then 2. commit() writes synchronously before returning.
     */
    private void applyBadgerCount() {
        SharedPreferences prefs =
                getApplicationContext().getSharedPreferences("net.brasalia.emidapost",
                        Context.MODE_PRIVATE);
        int oldcount = prefs.getInt("KEY_COUNT_BADGER",0);
        int newcount = oldcount + 1;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("KEY_COUNT_BADGER", newcount);
        editor.commit();
    }



    private void showPullMessageNotification(RemoteMessage.Notification data) {
        String NOTIFICATION_CHANNEL_ID = "brasalia";
        // A fixed id means each new pull message replaces the last one shown. createNotification
        // posts under id 1, so the two kinds never overwrite each other.
        int notificationId = 0;

        Intent notificationIntent = new Intent(this, PullMessageActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("PUSH_NOTIFICATION", data.getBody());
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // With request code 0 and FLAG_UPDATE_CURRENT, a reused PendingIntent carries the latest
        // body extra. FLAG_IMMUTABLE sets mutability, which apps targeting Android 12 or later
        // must state.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // The later setContentTitle(data.getTitle()) replaces the string-resource title, so the
        // message's own title is the one shown.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID )
                        .setSmallIcon(R.drawable.ic_notify)
                        .setContentTitle(getString(R.string.labelNewMessage))
                        .setContentText(data.getBody())
                        .setAutoCancel(true)
                        .setContentTitle(data.getTitle())
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android 8.0 (API 26). Creating a channel that already exists
        // keeps the importance it already has, so repeating this for each message does not reset
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(notificationId, notificationBuilder.build());

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void createNotification(String messageBody) {

        // The body is kept in JsonUtil, as an extra of the intent that a tap opens and in prefs
        // under "PUSH_NOTIFICATION", so later readers can find it.
        JsonUtil.getInstance().setPushNotification(messageBody);
        Intent intent = new Intent(this, DefaultInitActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PUSH_NOTIFICATION", messageBody);

        SharedPreferences prefs = getSharedPreferences("net.brasalia.emidapost", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PUSH_NOTIFICATION", messageBody);
        editor.commit();


        // The channel id is the remote config value of "PUSH_MESSAGE_TOPIC". These notifications
        // go to whichever channel that value names, and the channel is created under that id
        // before posting.
        String channelId = RemoteConfig.getInstance().getFeatureValue("PUSH_MESSAGE_TOPIC");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "PAIL", importance);
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            // Pattern in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

        // DEFAULT_ALL asks for default sound, vibration and lights below Android 8.0. From 8.0 on,
        // the channel's settings decide these instead.
        notificationBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notify)
                .setTicker("Hearty365")
                .setContentTitle(getString(R.string.labelNewMessage))
                .setContentText(messageBody)
                .setContentInfo("Info")
                .setContentIntent(PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_IMMUTABLE));

        // Id 1 replaces any earlier default notification and leaves the id-0 pull message
        // notification in place.
        notificationManager.notify(1, notificationBuilder.build());
    }
}
