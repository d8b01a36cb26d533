/*
 * Handles Firebase Cloud Messaging callbacks. onMessageReceived passes each data message to
 * showNotification, and onNewToken stores the device token through SharedPreferencesManager.
 * showNotification first raises the stored user's unread count and broadcasts it in-process. It
 * then picks the title and body by language and chooses the activity to open from the "type"
 * field. Finally it posts the notification on channel "SolbeTro", with icons set last by
 * applyNotificationStyle.
 */
package com.solbeTro.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solbeTro.R;
import com.solbeTro.prefs.SharedPreferencesManager;
import com.solbeTro.ui.activities.MyAccountActivity;
import com.solbeTro.ui.activities.NotificationActivity;
import com.solbeTro.ui.activities.ReplyActivity;
import com.solbeTro.ui.activities.RequestDetailsActivity;
import com.solbeTro.ui.models.UserModel;
import com.solbeTro.util.NetworkUtils;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Every SDK level gets R.mipmap.app_icon through setSmallIcon. Lollipop and later also decode
     * it as the large icon, and the O branch repeats the same calls.
     */
    private void applyNotificationStyle(NotificationCompat.Builder notifBuilder) {
        int smallIcon = R.mipmap.app_icon;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // VISIBILITY_PRIVATE shows the notification on a secure lock screen but hides its
            // content there.
            notifBuilder
                    .setVisibility(android.app.Notification.VISIBILITY_PRIVATE)
                    .setSmallIcon(smallIcon)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notifBuilder
                        .setSmallIcon(smallIcon)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon));
            }
        } else {
            notifBuilder
                    .setSmallIcon(R.mipmap.app_icon);
        }
    }

    private void showNotification(Map<String, String> data) {
        String title = null, body;
        SharedPreferencesManager sp = new SharedPreferencesManager(this);

        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(getBaseContext());
        // Receivers registered with LocalBroadcastManager for action "1" get the new count. For
        // example, a stored count of 4 is saved as 5, and 5 is sent in "unread_notification".
        Intent intent = new Intent("1");
        int unRead = sp.getUser().getUnread_notification();
        unRead = unRead +1;
        UserModel userModel = sp.getUser();
        userModel.setUnread_notification(unRead);
        sp.saveUser(userModel);
        intent.putExtra("unread_notification", unRead);
        broadcaster.sendBroadcast(intent);

        String type = data.get("type"); // Type of notification will loaded from that
        String objectId = data.get("object");
        String imageUrl = data.get("image"); // Image which we are going to load in notification
        // Any language other than exactly "en" reads the _ar keys, and a missing key leaves the
        // title or body null.
        if (sp.getLanguage().equals("en")) {
            title = data.get("title");
            body = data.get("body");
        } else {
            title = data.get("title_ar");
            body = data.get("body_ar");
        }

        Intent resultIntent;
        // Integer.valueOf throws NumberFormatException when "object" is not numeric, so no
        // notification is posted for that message. An object of "12" puts the int 12.
        if (type != null) {
            switch (type) {
                case "service_request":
                    resultIntent = new Intent(this, RequestDetailsActivity.class);
                    if (objectId != null)
                        resultIntent.putExtra("request_id", Integer.valueOf(objectId));
                    break;
                case "service_comment":
                    resultIntent = new Intent(this, ReplyActivity.class);
                    if (objectId != null)
                        resultIntent.putExtra("comment_id", Integer.valueOf(objectId));
                    break;

                case "account":
                    resultIntent = new Intent(this, MyAccountActivity.class);
                    break;
                default:
                    resultIntent = new Intent(this, NotificationActivity.class);
            }
        } else {
            resultIntent = new Intent(this, NotificationActivity.class);
        }

        // If the target activity is already in the task, the activities above it are closed and it
        // comes to the front.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // A random request code keeps this PendingIntent from matching an earlier one, which would
        // otherwise have its extras overwritten through FLAG_UPDATE_CURRENT. FLAG_ONE_SHOT lets it
        // fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(),
                resultIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the channel must exist before notifying on id "SolbeTro". Once the
            // channel exists, later calls do not change its importance, lights or vibration, so
            // edits here only take effect where the channel has not been created yet.
            NotificationChannel notificationChannel = new NotificationChannel("SolbeTro", "SolbeTro", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            // This replaces the IMPORTANCE_DEFAULT given to the constructor, so a newly created
            // channel gets high importance.
            notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setLightColor(Color.WHITE);
            notificationChannel.enableVibration(true);
            // The pattern alternates off and on times in milliseconds, starting with off: wait
            // 100, vibrate 300, wait 200, vibrate 300.
            notificationChannel.setVibrationPattern(new long[]{100, 300, 200, 300});
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id must match the one created above; below O the builder ignores it.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "SolbeTro")
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setSound(defaultSoundUri);

        // The image is fetched inline on the messaging callback thread, and BigPictureStyle
        // replaces the BigTextStyle set above, so an image message expands to the picture rather
        // than the full body.
        if (imageUrl != null) {
            Bitmap bitmap = NetworkUtils.getBitmapFromUrl(imageUrl);
            NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
            pictureStyle.setSummaryText("Image");
            notificationBuilder.setStyle(pictureStyle);
        }

        applyNotificationStyle(notificationBuilder);

        if (notificationManager != null) {
            // A random id means each message is posted as a separate notification instead of
            // replacing an earlier one.
            notificationManager.notify(new Random().nextInt(), notificationBuilder.build());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());

        // Only a non-empty map from getData() produces a notification; getNotification() is only
        // logged.
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            showNotification(remoteMessage.getData());
        }

        // Notification payloads are only logged, so a message carrying only a notification block
        // posts nothing from this code.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    /**
     * Persists the received token with saveDeviceToken after the superclass has handled it.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        System.out.println("onNewToken " + token);
        new SharedPreferencesManager(this).saveDeviceToken(token);
    }

}
