/*
 * Stand-in for the TapTap store's channel SDK (channel 18): sign-in, billing and sharing are
 * TapTap's and not rebuilt here. Each call is logged; Pay answers unpaid, so nothing is bought.
 */
package com.gallazo.taptapsdk;

import android.app.Activity;
import android.util.Log;

public class TapTapSDK {

    public static String TAG = "TapTapSDK";
    private static Activity curAc = null;

    public static void Init(Activity ac) {
        Log.i(TAG, "Init method start");
        curAc = ac;
        Log.i(TAG, "Init method end,activity:" + curAc);
    }

    public static void Pay(float money, String productId, String productName, String des, String order, String param) {
        Log.i(TAG, "Pay method start,productId:" + productId + ",order:" + order);
        Log.i(TAG, "Pay method end,unpaid: nothing is bought");
    }

    public static void DoSpecialEvent(String eventId) {
        Log.i(TAG, "DoSpecialEvent method start,eventId:" + eventId);
        Log.i(TAG, "DoSpecialEvent method end");
    }

    public static void Share(String title, String des, String url, String imageUrl) {
        Log.i(TAG, "Share method start,url:" + url);
        Log.i(TAG, "Share method end");
    }
}
