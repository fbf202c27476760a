package com.elsatra.esiea.Notif;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.elsatra.esiea.R;
import com.android.volley.toolbox.ImageRequest;
import com.elsatra.esiea.SplashScreen;
import com.elsatra.esiea.Utils.RequestQueueSingleton;
import com.elsatra.esiea.Utils.SharedPrefManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

/**
 * Receives Firebase Cloud Messaging data messages and shows them as local notifications that open
 * SplashScreen. It also stores each refreshed registration token.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "Server Notification";
    /**
     * Id of the most recent notification. The icon listeners notify under this same id, so they
     * replace that notification instead of adding a new one.
     */
    int randomInt=0;

    private RemoteViews remoteViews;

    // Gives the icon listeners access to the notification's custom view
    RemoteViews getRemoteViews() {
        return remoteViews;
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {



        // Only data payloads produce a notification. The "title" and "message" keys are both
        // expected, because their values are used without a null check.
        if(message.getData().size()>0) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

            Random rand = new Random();
            // Ids fall in 0..499. Two messages that draw the same id share one slot, so the later
            // one replaces the earlier.
            randomInt = rand.nextInt(500);

            // Replaced on every message, so getRemoteViews always returns the view built for the
            // latest message.
            remoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification);

            String Title = message.getData().get("title");
            String Description = message.getData().get("message");

            // "&amp;" becomes "&" first, so a double-escaped "&amp;lt;" ends up as "<", while
            // "amp;" in ordinary text stays.
            Title = Title.replace("&amp;","&");
            Title = Title.replace("&gt;",">");
            Title = Title.replace("&lt;","<");
            Title = Title.replace("&quot;","\"");


            Description = Description.replace("&amp;","&");
            Description = Description.replace("&gt;",">");
            Description = Description.replace("&lt;","<");
            Description = Description.replace("&quot;","\"");

            Intent intent = new Intent(this, SplashScreen.class);
            // If SplashScreen is already at the top of the task it is reused, and any activities
            // above it are cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);


            mBuilder.setContentTitle(Title)
                    .setContentText(Description)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setCustomBigContentView(remoteViews)
                    .setSmallIcon(R.drawable.icsmall_notification);

            mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
            mBuilder.setLights(Color.BLUE, 3000, 3000);

            // This builder's notification is the one posted by notify below.
            NotificationCompat.Builder tickerBuilder = new NotificationCompat.Builder(this);
            tickerBuilder.setAutoCancel(true);
            tickerBuilder.setContentTitle(Title);
            tickerBuilder.setContentText(Description);
            tickerBuilder.setTicker("New message from PayMe..");
            tickerBuilder.setSmallIcon(R.drawable.icsmall_notification);
            // Creates an explicit intent for an Activity in your app
            Intent resultIntent = new Intent(this, SplashScreen.class);

            // The stack builder object will contain an artificial back stack for the started Activity.
            // This ensures that navigating backward from the Activity leads out of your app to the Home screen.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds the back stack for the Intent (but not the Intent itself)
            stackBuilder.addParentStack(SplashScreen.class);
            // Adds the Intent that starts the Activity to the top of the stack
            stackBuilder.addNextIntent(resultIntent);
            // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
            // PendingIntent, which is updated in place rather than duplicated.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            tickerBuilder.setContentIntent(resultPendingIntent);
            Notification tickerNotification = tickerBuilder.build();
            tickerNotification.defaults |= Notification.DEFAULT_VIBRATE;
            tickerNotification.defaults |= Notification.DEFAULT_SOUND;

            NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Posted under randomInt so that a later icon callback can replace this same entry.
            mNotificationManager.notify(randomInt,tickerNotification);

            // The association icon comes later: the listeners put it into the custom view and
            // the large icon, or the launcher icon when it fails, and post again under randomInt.
            ImageRequest iconRequest = new ImageRequest(message.getData().get(SplashScreen.TAG_ICONE_ASSO),
                    new IconBitmapListener(this, mBuilder, mNotificationManager), 0, 0, ImageView.ScaleType.CENTER_INSIDE,
                    Bitmap.Config.ARGB_8888, new IconErrorListener(this, mBuilder, mNotificationManager));
            RequestQueueSingleton.getInstance(getApplicationContext()).getRequestQueue().add(iconRequest);


            // Used only for logging; the notification block of the message does not affect what is
            // shown.
            if (message.getNotification() != null) {
                Log.d(TAG, "Message Notification Title: " + message.getNotification().getTitle());
                Log.d(TAG, "Message Notification Body: " + message.getNotification().getBody());
            }

        }

    }


    /**
     * Action of the broadcast sent when the token is refreshed. The broadcast carries no token
     * extra.
     */
    public static final String TOKEN_BROADCAST = "myfcmtokenbroadcast";

    @Override
    public void onNewToken(@NonNull String s) {
        Log.d(TAG, "Refreshed token: " + s);
        getApplicationContext().sendBroadcast(new Intent(TOKEN_BROADCAST));

        storeToken(s);

    }

    /**
     * Persists the token through SharedPrefManager using the application context rather than the
     * service.
     */
    private void storeToken(String token) {
        SharedPrefManager.getInstance(getApplicationContext()).storeToken(token);

    }
}
