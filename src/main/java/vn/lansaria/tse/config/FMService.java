package vn.lansaria.tse.config;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import vn.lansaria.tse.client.MainActivity;

/**
 * Push-message service of the app. The screens tell it here what is on screen, so that a pushed
 * request is shown the right way.
 */
public class FMService extends FirebaseMessagingService {
    public static boolean mpkiEnabled = false;
    public static Context activityContext;
    public static boolean requestScreenActive = false;
    public static boolean requestInfoOpen = false;
    public static boolean pinDialogShowing = false;
    public static boolean dialogShowing = false;

    public static final String CHANNEL_ID = "requests";

    /**
     * A pushed request becomes a notification; tapping it opens the request through MainActivity
     * (action ".MainActivity" with the request's transactionID and type).
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        Intent intent = new Intent(this, MainActivity.class).setAction(".MainActivity")
                .putExtra("transactionID", data.get("transactionID")).putExtra("type", data.get("type"));
        PendingIntent open = PendingIntent.getActivity(this, String.valueOf(data.get("transactionID")).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH));
        }
        manager.notify(String.valueOf(data.get("transactionID")).hashCode(), new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_email).setContentTitle(data.get("title"))
                .setContentText(data.get("body")).setContentIntent(open).setAutoCancel(true).build());
    }
}
