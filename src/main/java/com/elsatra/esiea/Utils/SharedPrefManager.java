/*
 * One lazily built instance holds the application context and reads or writes the token in the
 * "fcmsharedpref" file, apart from the "ESIEASSOS" preferences used elsewhere.
 */
package com.elsatra.esiea.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the push token in the app's SharedPreferences.
 */
public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "fcmsharedpref";
    private static final String TAG_TOKEN = "tagtoken";

    private static SharedPrefManager sInstance;
    private Context context;

    private SharedPrefManager(Context context) {
        // Application context, so the static instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SharedPrefManager(context);
        }
        return sInstance;
    }

    public boolean storeToken(String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(TAG_TOKEN, token);
        // commit() writes synchronously and returns false when the write fails.
        return editor.commit();
    }

    /**
     * Empty until a token has been stored.
     */
    public String getToken() {
        return context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).getString(TAG_TOKEN, "");
    }
}
