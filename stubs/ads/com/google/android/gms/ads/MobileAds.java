/*
 * Stand-in for the ad service's SDK (com.google.android.gms.ads), which can't be had here. It
 * keeps only the members the app calls and shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
