/*
 * Volley error callback for the notification icon download. It falls back to the launcher icon in
 * both the custom view and the large icon, then reposts under the service's randomInt id so the
 * notification already shown is replaced.
 */
package com.elsatra.esiea.Notif;

import android.app.NotificationManager;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elsatra.esiea.R;

class IconErrorListener implements  Response.ErrorListener{

    final MyFirebaseMessagingService service;
    final NotificationCompat.Builder builder;
    final NotificationManager notificationManager;

    IconErrorListener(MyFirebaseMessagingService service, NotificationCompat.Builder builder, NotificationManager notificationManager){
        this.service = service;
        this.builder = builder;
        this.notificationManager = notificationManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        service.getRemoteViews().setImageViewResource(R.id.notif_icon, R.mipmap.ic_launcher);
        // The launcher mipmap is decoded here because setLargeIcon needs a Bitmap, while the
        // RemoteViews call above can take the resource id directly.
        builder.setLargeIcon(BitmapFactory.decodeResource(service.getResources(), R.mipmap.ic_launcher));
        notificationManager.notify(service.randomInt, builder.build());
    }
}
