/*
 * Handles tourist login. It records the sign-in mode as tourist and reuses the "tourist_id"
 * preference if one exists; otherwise it derives an id in a background task, saves it and reports
 * it to Unity. Both paths end in sendLogin, which sends OnAuthorCallBack a JSON array holding the
 * provider tag and the id. curAc is static and shared with the inner task, so Login must set it
 * before the task reads it.
 */
package com.gallazo.xunyusdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;

public class XunYuTouristLogin {
    private static String TAG = "TouristLogin";
    /**
     * Created lazily; an instance is needed only because the inner task class requires an outer
     * object.
     */
    private static XunYuTouristLogin mInstance = null;
    private static Activity curAc = null;
    private static XunYuTouristLogin GetInstance() {
        if (mInstance == null) {
            mInstance = new XunYuTouristLogin();
        }
        return mInstance;
    }

    public static void Login(Activity ac) {
        Log.i(TAG, "Login method start");
        curAc = ac;
        // Saved before the id lookup, so the mode is recorded even while an id is still being
        // fetched.
        XunYuTools.SaveSharedPreference(curAc, "sign_in_mode", "tourist_sign_in");
        String TouristID = XunYuTools.GetSharedPreference(ac, "tourist_id", "null");
        Log.i(TAG, "Login method touristID:" + TouristID);
        // The default "null" means no id yet; once saved, the id is reused on every later login.
        if (TouristID.equalsIgnoreCase("null")) {
            GetInstance().GetAdvertisingIdAndLogin();
        } else {
            sendLogin(TouristID);
        }
        Log.i(TAG, "Login method end");
    }

    public static void sendLogin(String touristID) {
        Log.i(TAG, "sendLogin method start");
        // The message takes the form ["Tourist|Tourist", id].
        JSONArray json = new JSONArray();
        try {
            json.put(0, "Tourist|Tourist");
            json.put(1, touristID);
            UnityPlayer.UnitySendMessage("Looper", "OnAuthorCallBack", json.toString());
        } catch (JSONException e) {
            // If a put fails, Unity receives no login message.
            e.printStackTrace();
        }
        Log.i(TAG, "sendLogin method end,json:" + json);
    }

    /**
     * get advertisingId
     */
    public void GetAdvertisingIdAndLogin() {
        new GetAdvertisingIdTask().execute("");
    }

    /**
     * getAdvertisingIdInfo blocks and must not run on the main thread, so it runs in
     * doInBackground; onPostExecute runs back on the main thread to save the id and message Unity.
     */
    private class GetAdvertisingIdTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            AdvertisingIdClient.Info adInfo = null;
            try {
                // Any failure leaves adInfo null, which leads to the time-based id below.
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(curAc);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String AdId;
            // A user who opted out of ad personalization gets an all-zero id, shared by every
            // such device, so it is no tourist id.
            if (adInfo != null && !"00000000-0000-0000-0000-000000000000".equals(adInfo.getId())) {
                AdId = adInfo.getId();
            } else {
                // Without a usable advertising ID, the current time in milliseconds serves as the
                // tourist id.
                AdId = String.valueOf(System.currentTimeMillis());
            }
            return AdId;
        }

        @Override
        protected void onPostExecute(String TouristID) {
            Log.i(TAG, "GetAdvertisingIdTask start,TouristID:" + TouristID);
            // Saved before reporting, so later logins reuse this id instead of fetching a new one.
            XunYuTools.SaveSharedPreference(curAc, "tourist_id", TouristID);
            sendLogin(TouristID);
            Log.i(TAG, "GetAdvertisingIdTask end");
        }
    }


}
