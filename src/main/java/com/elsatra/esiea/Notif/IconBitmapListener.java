/*
 * Volley success callback for the notification icon download. It puts the fetched bitmap into the
 * service's custom view and sets it as the builder's large icon, then posts the notification
 * again.
 */
package com.elsatra.esiea.Notif;

import android.app.NotificationManager;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.android.volley.Response;
import com.elsatra.esiea.R;

class IconBitmapListener implements  Response.Listener<Bitmap>{

    final MyFirebaseMessagingService service;
    final NotificationCompat.Builder builder;
    final NotificationManager notificationManager;

    IconBitmapListener(MyFirebaseMessagingService service, NotificationCompat.Builder builder, NotificationManager notificationManager){
        this.service = service;
        this.builder = builder;
        this.notificationManager = notificationManager;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        service.getRemoteViews().setImageViewBitmap(R.id.notif_icon, bitmap);
        builder.setLargeIcon(bitmap);
        // Reusing the service's randomInt id makes this replace the notification already posted
        // under that id rather than add another.
        notificationManager.notify(service.randomInt, builder.build());
    }
}
