/*
 * Stand-in for the Play Store's billing service. It answers unpaid: nothing is owned until a
 * test's own call to own() makes a purchase, as the buy screen would after a payment.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayStoreBilling extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context context;
    /** purchase token -> {sku, purchase data} */
    private final Map<String, String[]> owned = new LinkedHashMap<>();

    public PlayStoreBilling(Context context) {
        this.context = context;
    }

    /** Makes a purchase owned and returns its purchase data. */
    public synchronized String own(String sku, String purchaseToken) throws JSONException {
        String data = new JSONObject().put("productId", sku).put("purchaseToken", purchaseToken).toString();
        owned.put(purchaseToken, new String[]{sku, data});
        return data;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> purchases = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (String[] purchase : owned.values()) {
            skus.add(purchase[0]);
            purchases.add(purchase[1]);
            // This is not a signature: Google Play signs purchase data with RSA, but this stub
            // only hashes the data.
            signatures.add("signature:" + purchase[1].hashCode());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent buyScreen = new Intent("com.android.vending.billing.PURCHASE")
                .putExtra("sku", sku)
                .putExtra("payload", developerPayload);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", RESULT_OK);
        bundle.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(context, 0, buyScreen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
