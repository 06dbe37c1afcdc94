/*
 * Reports one Google Play purchase to a payment server on a background thread and consumes the
 * purchase once the server accepts it. SetData must be called before start, so that run has the
 * signature, the purchase data and the billing service. run posts these as JSON, retries once on a
 * "fail" reply, parses the reply, records a tracking event when there is a cost, and calls
 * FinishBuy with the purchase token taken from the server's data.
 */
package com.gallazo.xunyusdk;

import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.gallazo.httphelper.Common;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

class XunYuPayThread extends Thread
{
    String mSign;
    String mData;

    IInAppBillingService mService = null;

    public void SetData( String sign ,  String data , IInAppBillingService service )
    {
        mSign = sign;
        mData = data;
        mService = service;
    }


    /**
     * Consuming with the purchase token lets the same product be bought again; a RemoteException
     * is only printed.
     */
    void FinishBuy( String token )
    {

        try {
            Log.i(XunYuGoogle.TAG, "FinishBuy1---------------");
            mService.consumePurchase(3, UnityPlayer.currentActivity.getPackageName(), token);
            Log.i(XunYuGoogle.TAG, "FinishBuy2---------------");
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }


    static String GooglePayUrl = "http://plat.example:30080/plat/cc/index.php/user/payreturn/ea_google";

    @Override
    public void run() {

        try {
            Log.i(XunYuGoogle.TAG, "--------runrunrunrunrunrunrunrunrun START----------");
            JSONObject json = new JSONObject();
            json.put("data", mData);
            json.put("sign", mSign);
            json.put("channel", "41");


            String retMessage = Common.postGetJson(GooglePayUrl, json.toString() );
            Log.i(XunYuGoogle.TAG, "rerutn 1:" + retMessage );
            // A plain "fail" reply gets one retry with the same body, and the second reply is used
            // whatever it is.
            if (retMessage.equalsIgnoreCase("fail")) {
                retMessage = Common.postGetJson(GooglePayUrl, json.toString() );
                Log.i(XunYuGoogle.TAG, "rerutn 2:" + retMessage);
            }

            JSONObject retJson = new JSONObject(retMessage);
            int retCode = retJson.getInt("retCode");

            // Only retCode 0 leads to consumption; any other code or parse error leaves the
            // purchase owned, so the next Pay call reports it again.
            if (retCode == 0) {
                String data = retJson.getString("data");
                Log.i(XunYuGoogle.TAG, "data:" + data);
                JSONObject objData = new JSONObject(data);
                String token = objData.getString("purchaseToken");

                Log.i(XunYuGoogle.TAG, "token:" + token);

                double costValue = retJson.getDouble("costValue");

                Log.i(XunYuGoogle.TAG, "costValue:" + costValue);

                if (costValue > 0) {

                    Log.i(XunYuGoogle.TAG, "调起购买追踪");

                    // costValue is divided by 100 before tracking, so 499 becomes 4.99.
                    AdjustTrackingEvent.TrackingPurchase(costValue / 100);
                }

                FinishBuy(token);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        Log.i( XunYuGoogle.TAG , "pay send finish" );

    }
}
