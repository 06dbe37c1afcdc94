/*
 * Sends Adjust analytics events. A purchase event carries revenue in USD; two plain events mark a
 * Facebook invite and reaching level 25. Each method logs start and end under the shared tag.
 */
package com.gallazo.xunyusdk;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

public class AdjustTrackingEvent {
    public static  String TAG = "adjust";

    /**
     * costValue is recorded as-is in USD with no conversion, so 4.99 is reported as 4.99 USD
     * revenue.
     */
    public static void TrackingPurchase(double costValue) {
        Log.i(TAG,"TrackingPurchase start");
        AdjustEvent adjustEvent = new AdjustEvent("ADJUST_PURCHASE_EVENT_TOKEN");
        adjustEvent.setRevenue(costValue, "USD");
        Adjust.trackEvent(adjustEvent);
        Log.i(TAG,"TrackingPurchase end");
    }

    public static void TrackingFacebookInvite() {
        Log.i(TAG,"TrackingFacebookInvite start");
        TrackingEvent("ADJUST_FB_INVITE_EVENT_TOKEN");
        Log.i(TAG, "TrackingFacebookInvite end");

    }

    public static void TrackingTwentyFiveLevel() {
        Log.i(TAG,"TrackingTwentyFiveLevel start");
        TrackingEvent("ADJUST_LEVEL_25_EVENT_TOKEN");
        Log.i(TAG, "TrackingTwentyFiveLevel end");

    }


    /**
     * Builds an event from the given token with no revenue attached and sends it immediately.
     */
    private static void TrackingEvent(String value) {
        Log.i(TAG,"TrackingEvent start,value:"+value);
        AdjustEvent adjustEvent = new AdjustEvent(value);
        Adjust.trackEvent(adjustEvent);
    }
}
