/*
 * The first getInstance call builds the queue; later calls ignore their context and return the
 * same instance.
 */
package com.elsatra.esiea.Utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue for the whole app, built on the application context.
 */
public class RequestQueueSingleton {

    private static RequestQueueSingleton sInstance;
    private RequestQueue requestQueue;

    private RequestQueueSingleton(Context context) {
        // Application context, so the static queue keeps no caller activity alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so concurrent first calls cannot build two queues.
     */
    public static synchronized RequestQueueSingleton getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RequestQueueSingleton(context);
        }
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
