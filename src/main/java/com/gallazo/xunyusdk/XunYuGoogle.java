/*
 * Connects a Unity game to Google sign-in, Play Games achievements and in-app billing, using
 * static state that every method shares. Init must run first: it stores the activity, builds the
 * API client with the games and sign-in APIs, starts an optional-sign-in connection and binds the
 * billing service. The host activity must forward its results to onActivityResult, which uses the
 * request code to route each one to sign-in handling, the achievement-board return or purchase
 * reporting. A successful sign-in ends in sendLogin, which passes the Google ID, the token and a
 * stored or newly made tourist ID to Unity. Purchases go to XunYuPayThread to be reported and
 * consumed, and onStart, onStop and onDestory follow the activity lifecycle.
 */
package com.gallazo.xunyusdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class XunYuGoogle {

    /**
     * These request codes are passed to startActivityForResult or startIntentSenderForResult, and
     * onActivityResult switches on them, so each one must stay distinct.
     */
    private static final int RC_SIGN_IN = 12310;
    private static final int RC_ACHIEVEMENTS = 13310;
    private static final int RC_GOOGLE_PURCHASE = 14310;

    public static int RC_PERMISSION = 15310;

    private static GoogleApiClient mGoogleApiClient = null;
    private static Activity curAc = null;
    public static String TAG = "GSI";

    /**
     * Holds the Games account name of the signed-in player, with "-1" meaning no known account;
     * onConnected checks for an account change only while this holds a real name.
     */
    private static String curAccountName = "-1";

    /**
     * handleSignInResult fills these, and GetAdvertisingIdTask reads them when it sends the login,
     * so they must be set before that task finishes.
     */
    private static String GoogleTokenId = "";
    private static String GoogleUserID = "";

    private static XunYuGoogle mInstance = null;

    /**
     * The single instance exists because GetAdvertisingIdTask is a non-static inner class and can
     * only be created through an enclosing object.
     */
    private static XunYuGoogle GetInstance(){

        if (mInstance == null){
              mInstance = new XunYuGoogle();
        }

        return mInstance;
    }


    public static void Init(final Activity ac) {
        Log.i(TAG, "Init Start");

        curAc = ac;

        String googleClientId = curAc.getString(R.string.google_client_id);
        // Requesting an ID token with the client ID from string resources is what lets
        // handleSignInResult read acct.getIdToken, which is then forwarded to Unity.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestIdToken(googleClientId).requestId().build();
        mGoogleApiClient = new GoogleApiClient.Builder(curAc).addApi(Games.API).addApi(Auth.GOOGLE_SIGN_IN_API, gso).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

            @Override
            public void onConnectionSuspended(int i) {
                Log.i(TAG, "onConnectionSuspended" + i);
            }


            @Override
            public void onConnected(@Nullable Bundle bundle) {
                Log.i(TAG, "onConnected" + bundle);

                // This check runs only when a player signed in earlier. If the reconnected client
                // reports a different account name, or reading the name throws, both cases reach
                // the same catch block, which clears the stored sign-in mode and restarts login
                // through XunYuSDK.
                if (!curAccountName.equalsIgnoreCase("-1")) {
                    try {
                        String AccountName = Games.getCurrentAccountName(mGoogleApiClient);
                        Log.i(TAG, "onStart getCurrentAccountName:" + AccountName);
                        if (!curAccountName.equalsIgnoreCase(AccountName))
                            throw new IllegalStateException("account changed from " + curAccountName);
                    } catch (Exception e) {
                        String tips = "Google account has been changed, please login again";
                        Log.i(TAG, "Games.getCurrentAccountName EXCEPTION start," + tips);
                        Toast.makeText(curAc, tips, Toast.LENGTH_SHORT).show();
                        curAccountName = "-1";
                        XunYuTools.SaveSharedPreference(curAc, "sign_in_mode", "null");

                        XunYuSDK.Login("");
                        Log.i(TAG, "Games.getCurrentAccountName EXCEPTION end");
                    }
                }
            }
        }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                int errorcode = connectionResult.getErrorCode();

                Log.i(TAG, "onConnectionFailed" + connectionResult);

                // Only a missing service and a needed resolution or sign-in lead to a user-facing
                // action; every other error code is only logged.
                if (ConnectionResult.SERVICE_MISSING == errorcode) {
                    // 缺少google服务
                    GooglePlayServicesUtil.getErrorDialog(errorcode, curAc, 0).show();
                } else if (ConnectionResult.RESOLUTION_REQUIRED == errorcode
                        || ConnectionResult.SIGN_IN_REQUIRED == errorcode) {
                    // 需要处理或需要登录，启动处理界面
                    try {
                        Log.i(TAG, "startResolutionForResult");
                        connectionResult.startResolutionForResult(curAc, 1004);
                    } catch (IntentSender.SendIntentException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }).build();


        // SIGN_IN_MODE_OPTIONAL lets the client connect without forcing the sign-in UI, and signIn
        // opens that UI explicitly later.
        mGoogleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);

        // These callbacks keep mService in step with the bound billing service; it stays null
        // until the bind completes, and while it is null Pay does nothing but log.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
            }
        };

        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the intent explicit, so only the billing service in the
        // com.android.vending package is bound.
        serviceIntent.setPackage("com.android.vending");
        curAc.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        Log.i(TAG, "Init End");
    }

    /**
     * Records google_sign_in under the sign_in_mode preference, which is the same key onConnected
     * resets to "null" on an account change. It then makes sure the client is connecting and opens
     * the sign-in activity, whose result comes back under RC_SIGN_IN.
     */
    public static void signIn() {
        Log.i(TAG, "signIn Start");

        XunYuTools.SaveSharedPreference(curAc, "sign_in_mode", "google_sign_in");
        mGoogleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        curAc.startActivityForResult(signInIntent, RC_SIGN_IN);

        Log.i(TAG, "signIn End");
    }


    private static IInAppBillingService mService = null;
    private static ServiceConnection mServiceConn = null;

    /**
     * Before buying, this asks the billing service for owned in-app items and reports each one
     * again through SendPayResult. A new buy intent starts only when nothing is owned: with one
     * unconsumed purchase, the list size is 1, newBuy becomes false, that purchase is re-sent, and
     * productId is not bought in this call.
     */
    public static void Pay( String productId , String order )
    {
        Log.i( TAG , "Pay Start" );
        if (mService != null) {
            try {
                Log.i( TAG , "mService != null" );
                // The null continuation token asks for the first page of owned items.
                Bundle ownedItems = mService.getPurchases(3, curAc.getPackageName(), "inapp", null);
                int response = ownedItems.getInt("RESPONSE_CODE");

                boolean newBuy = true;

                if (response == 0) {
                    Log.i( TAG , "response == 0" );
                    ArrayList<String> ownedSkus =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String>  purchaseDataList =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String>  signatureList =
                            ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");

                    Log.i( TAG , "ownedSkus.size()" + ownedSkus.size() );
                    if( ownedSkus.size() > 0 )
                    {
                        newBuy = false;
                    }

                    // The three lists are parallel, so index i pairs each signature with its
                    // purchase data.
                    for ( int i = 0; i < ownedSkus.size(); ++i ) {

                        Log.i( TAG , "there is an old order" );
                        SendPayResult( signatureList.get( i ) ,  purchaseDataList.get( i ) );
                    }
                }

                if( newBuy )
                {
                    Log.i( TAG , "start a new order" );
                    // The order string is passed as the developer payload, and the purchase flow's
                    // result returns to onActivityResult under RC_GOOGLE_PURCHASE.
                    Bundle buyIntentBundle =
                            mService.getBuyIntent(3, curAc.getPackageName() ,
                                    productId, "inapp",
                                    order );
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable(
                            "BUY_INTENT");
                    curAc.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            RC_GOOGLE_PURCHASE, new Intent(), 0, 0, 0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }

        Log.i( TAG , "Pay End" );
    }

    /**
     * Each report runs on its own XunYuPayThread, so the network call and the consumption stay off
     * the calling thread.
     */
    public static void SendPayResult( String sign , String data )
    {
        Log.i(TAG, "SendPayResult method start");
        XunYuPayThread pthread = new XunYuPayThread();
        pthread.SetData( sign ,  data , mService );
        pthread.start();
        Log.i(TAG, "SendPayResult method end");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i(TAG, "ActivityResult Start");
        Log.i(TAG, "requestCode:" + requestCode + ",resultCode" + resultCode);
        GoogleSignInResult result;

        switch (requestCode) {
            case RC_SIGN_IN:
                // The sign-in result is parsed from the returned intent whatever resultCode is,
                // and a failed sign-in shows up as result.isSuccess() being false.
                result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
                break;
            case RC_ACHIEVEMENTS:
                if (  resultCode == 10001){// 需要重新连接，改为游客登录
                    // Clearing the account name stops onConnected from treating the next
                    // connection as an account change.
                    curAccountName = "-1";
                    XunYuTouristLogin.Login( curAc );
                }
                break;

            case RC_GOOGLE_PURCHASE:
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                // The pay thread sends the signed data to the server and consumes the purchase on
                // success, so new purchases and previously owned ones go through the same path.
                SendPayResult( dataSignature , purchaseData );
                break;
        }

        Log.i(TAG, "ActivityResult End");
    }

    public static void showAchievementBoard() {
        Log.i(TAG, "ShowAchievement method start");
        try {

            // The achievements UI opens only on a connected client, and its result returns under
            // RC_ACHIEVEMENTS. A disconnected client and any exception both show the same toast.
            if (null != mGoogleApiClient && mGoogleApiClient.isConnected()) {
                Intent achievementsIntent = Games.Achievements.getAchievementsIntent(mGoogleApiClient);
                curAc.startActivityForResult(achievementsIntent, RC_ACHIEVEMENTS);
            } else {
                Toast.makeText(curAc, "Please connect or sign in google account", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(curAc, "Please connect or sign in google account", Toast.LENGTH_SHORT).show();
        }

        Log.i(TAG, "ShowAchievement method end");
    }

    public static void unlockAchievement(String AchievementID) {

        try {
            // When the client is not connected, the unlock is skipped with a log line and is not
            // kept for later.
            if (null != mGoogleApiClient && mGoogleApiClient.isConnected())
                Games.Achievements.unlock(mGoogleApiClient, AchievementID);
            else
                Log.i(TAG, "UnLockAchievement FAIL ,google dose not connect");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "UnLockAchievement FAIL ,exception:" + e.getMessage());
        }

    }

    /**
     * On success this stores the token and user ID and records the Games account name. It then
     * sends the login with the saved tourist ID, or, when only the "null" default is stored, after
     * GetAdvertisingIdTask creates and saves a tourist ID.
     */
    private static void handleSignInResult(GoogleSignInResult result) {

        Log.i(TAG, "handleSignInResult:" + result.isSuccess());

        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            GoogleTokenId = acct.getIdToken();
            GoogleUserID = acct.getId();

            // onConnected compares against this value after every reconnect to detect a changed
            // account.
            curAccountName = Games.getCurrentAccountName(mGoogleApiClient);

            String touristID = XunYuTools.GetSharedPreference(curAc, "tourist_id", "null");
            Log.i(TAG, "handleSignInResult method touristID:" + touristID);

            if (touristID.equalsIgnoreCase("null"))
                XunYuGoogle.GetInstance().GetAdvertisingIdAndLogin();
            else
                sendLogin(GoogleUserID, GoogleTokenId, touristID);

        } else {
            Log.i(TAG, "sign out");
        }
    }


    public static void sendLogin(String ID, String tokenID, String touristID) {

        // Index 0 holds google, the user ID and the tourist ID joined by bars, and index 1 holds
        // the ID token; for example, ID 42, tourist abc and token t give ["google|42|abc","t"].
        JSONArray json = new JSONArray();
        try {
            json.put(0, "google|" + ID + "|" + touristID);
            json.put(1, tokenID);
            UnityPlayer.UnitySendMessage("Looper", "OnAuthorCallBack", json.toString());// Unity means client
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "ID:" + ID + ",touristID:" + touristID + ",curAccountName:" + curAccountName);

    }

    public void GetAdvertisingIdAndLogin() {
        new GetAdvertisingIdTask().execute("");
    }

    public static void signOut() {

        Log.i(TAG, "signOut start");
        try {
            // Once sign-out completes, the account name goes back to "-1" so onConnected stops
            // checking, and XunYuSDK.Login("") restarts the login flow.
            Games.signOut(mGoogleApiClient).setResultCallback(new ResultCallback< Status >() {
                @Override
                public void onResult(Status status) {
                    Log.i(TAG, "signOut onResult,status" + status);
                    curAccountName = "-1";

                    XunYuSDK.Login("");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG, "signOut End");
    }


    public static void onStart(){
        Log.i( TAG , "onStart method start" );

        // Reconnecting here depends on Init having built the client; before Init runs, this does
        // nothing.
        if(mGoogleApiClient != null)
            mGoogleApiClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);

        Log.i( TAG , "onStart method End" );
    }
    
    public static void onStop(){

        Log.i( TAG , "onStop method start" );

        if(mGoogleApiClient != null)
            mGoogleApiClient.disconnect();

        Log.i( TAG , "onStop method End" );
    }

    public static void onDestory()
    {
        // Unbinding happens only while mService is set, that is, after the bind has connected.
        if (mService != null) {
            curAc.unbindService(mServiceConn);
        }
    }

    /**
     * Builds a tourist ID off the main thread, then saves it and sends the login in onPostExecute
     * on the main thread.
     */
    private class GetAdvertisingIdTask extends AsyncTask< String, Void, String > {
        @Override
        protected String doInBackground(String... params) {
            AdvertisingIdClient.Info adInfo = null;
            String AdId;

            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(curAc); // 取得广告id
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (adInfo != null && !"00000000-0000-0000-0000-000000000000".equals(adInfo.getId())) {// 如果广告id可用（退出广告个性化时全为0）
                AdId = adInfo.getId();// 取得ad id
            } else {
                // When the lookup throws or the ID is rejected, the current time in milliseconds
                // becomes the tourist ID, so the result is never null.
                AdId = String.valueOf(System.currentTimeMillis());
            }

            return AdId;
        }

        @Override
        protected void onPostExecute(String TouristID) {

            Log.i(TAG, "GetAdvertisingIdTask start,TouristID:" + TouristID);

            // Saving the ID means the next successful sign-in finds a tourist_id and calls
            // sendLogin directly, without running this task.
            XunYuTools.SaveSharedPreference(curAc, "tourist_id", TouristID);
            XunYuGoogle.sendLogin(GoogleUserID, GoogleTokenId, TouristID);

            Log.i(TAG, "GetAdvertisingIdTask end");
        }
    }
}
