/*
 * Stand-in for Adjust's install referrer receiver: it hands the broadcast's referrer to Adjust.
 */
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdjustReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Adjust.setReferrer(intent.getStringExtra("referrer"));
    }
}
