/*
 * Broadcast receiver that hands each received intent, unchanged, to Adjust's referrer receiver, so
 * Adjust can read install-referrer data.
 */
package com.gallazo.xunyusdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.adjust.sdk.AdjustReferrerReceiver;

public class InstallReceiver extends BroadcastReceiver {
    private static String TAG = "InstallReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG,"onReceive method start");
        // A new instance is made per broadcast; nothing is kept between calls.
        AdjustReferrerReceiver referrerReceiver = new AdjustReferrerReceiver();
        referrerReceiver.onReceive(context, intent);
        Log.i(TAG,"onReceive method end");
    }
}
