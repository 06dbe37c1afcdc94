/*
 * Wraps the Facebook SDK for login, link and photo sharing, and game-request invites, all held in
 * static fields that Init sets up. Init must run first: it creates the shared CallbackManager,
 * registers the login callback, and builds the share and game-request dialogs on the given
 * activity. onActivityResult must then receive the host activity's results so those callbacks
 * fire. FBShareGame stores link content and either shows it at once when a saved preference says
 * login succeeded before, or starts a login whose success handler saves that preference and shows
 * the stored link. Successful invites are tracked through Adjust, and the recipient count is sent
 * to Unity.
 */
package com.gallazo.xunyusdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;

public class XunYuFacebook {

    static String TAG = "XunYuFacebook";

    /**
     * One manager is shared by the login, share and invite callbacks. It is null until Init, so
     * onActivityResult requires Init to have run.
     */
    private static CallbackManager callbackManager = null;
    private static ShareDialog shareDialog = null;
    private static AppInviteDialog appInviteDialog = null;
    private static GameRequestDialog gameRequestDialog = null;
    /**
     * Holds the latest link content from FBShareGame. The login success handler shares it after a
     * login that FBShareGame started.
     */
    private static ShareLinkContent mShareLinkContent = null;
    /**
     * The activity passed to Init; login and the preference reads and writes use it.
     */
    private static Activity curAc = null;


    public static void Init(Activity ac) {
        Log.i(TAG,"Init start");
        curAc = ac;
        callbackManager = CallbackManager.Factory.create();
        //授权
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        //登陆成功
                        Log.i(TAG,"login onSuccess");
                        AccessToken accessToken = loginResult.getAccessToken();
                        String userId = accessToken.getUserId();


                        // Saved as the string "true". FBShareGame compares it case-insensitively,
                        // so later shares skip the login step.
                        XunYuTools.SaveSharedPreference(curAc,"facebook_authorization_permission","true");

                        // Shows the pending link now that login succeeded. If FBShareGame never
                        // built one, FBShareLink only logs.
                        FBShareLink();


                        Log.i(TAG,"userID:"+userId);
                    }

                    @Override
                    public void onCancel() {
                        //登陆取消
                        Log.i(TAG,"login onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.i(TAG,"login onError"+exception.getMessage());
                        //登陆失败
                    }
                });

        // 分享
        FacebookCallback<Sharer.Result> facebookShareCallBack = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.i(TAG, "分享成功");
                Log.i(TAG,"result.getPostId():"+result.getPostId());
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "分享取消");
            }

            @Override
            public void onError(FacebookException error) {
                Log.i(TAG, "分享异常");
            }
        };

        shareDialog = new ShareDialog(ac);
        shareDialog.registerCallback(callbackManager,facebookShareCallBack);



        // 邀请
        FacebookCallback<GameRequestDialog.Result> facebookInviteCallBack = new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                Log.i(TAG,"invite success start");

                // The Adjust event is tracked before the recipient count is checked, so a result
                // with zero recipients is still tracked.
                AdjustTrackingEvent.TrackingFacebookInvite();

                List<String> requestRecipients = result.getRequestRecipients();
                int userCount = requestRecipients.size();
                Log.i(TAG, "invite success num is " + userCount);
                // Unity is notified only when at least one recipient exists. For example, 3
                // recipients sends "3" to the FBInviteNum method of the Looper object.
                if (userCount >= 1) {
                    UnityPlayer.UnitySendMessage("Looper", "FBInviteNum", Integer.toString(userCount));
                    Log.i(TAG,"call back game SDKCallBack");
                }
                Log.i(TAG,"invite success end");
            }

            @Override
            public void onCancel() {
                Log.i(TAG,"invite onCancel ");
                //邀请取消
            }

            @Override
            public void onError(FacebookException error) {
                //邀请错误
                Log.i(TAG,"invite onError:"+error);
            }
        };
        gameRequestDialog = new GameRequestDialog(ac);
        gameRequestDialog.registerCallback(callbackManager,facebookInviteCallBack);


        Log.i(TAG,"Init end");
    }


    private static void logInWithReadPermissionsAndShare() {
        Log.i(TAG,"Login start");
        // Asks only for public_profile. The outcome arrives through callbackManager once
        // onActivityResult forwards the activity result.
        LoginManager.getInstance().logInWithReadPermissions(curAc, Arrays.asList("public_profile"));
        Log.i(TAG,"Login end");

    }

    public static void LogOut() {
        Log.i(TAG,"LogOut start");
        LoginManager.getInstance().logOut();
        Log.i(TAG,"LogOut end");
    }

    public static void FBSharePhotoBitmap(Bitmap bm) {
        Log.i(TAG,"SharePhotoBitmap start");


        // Wraps the bitmap as a single photo. The content goes to the shareDialog built in Init,
        // whose callback only logs the outcome.
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bm)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        //判断是否可以显示
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            shareDialog.show(content);
        } else {
            Log.i("Activity", "you cannot share photos :(");
        }
        Log.i(TAG,"SharePhotoBitmap end");
    }


    public static void FBShareGame(String title, String description, String gameUrl, String imageUrl){
        Log.i(TAG,"ShareGame start");
        // Each call replaces the stored content, so if a login is still pending, the most recent
        // call's link is the one shared. Both URLs go through Uri.parse.
        mShareLinkContent = new ShareLinkContent.Builder()
                .setImageUrl(Uri.parse(imageUrl))
                .setContentUrl(Uri.parse(gameUrl))
                .setContentTitle(title)
                .setContentDescription(description)
                .build();

        //判断是否授权
        String isAuthorization = XunYuTools.GetSharedPreference(curAc,"facebook_authorization_permission","null");
        Log.i(TAG,"ShareGame method ,isAuthorization:"+isAuthorization);
        if (isAuthorization.equalsIgnoreCase("true")){
            FBShareLink();
        }
        else {
            logInWithReadPermissionsAndShare();
        }
        Log.i(TAG,"ShareGame end");

    }

    /**
     * Shared by FBShareGame and the login success handler, so it reads the stored field rather
     * than taking an argument.
     */
    public static void FBShareLink(){
        if (mShareLinkContent == null) {
            Log.i(TAG,"mShareLinkContent IS NULL :(");
        }
        else {
            Log.i(TAG,"FBShareLink method start");
            //判断是否可以显示
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                shareDialog.show(mShareLinkContent);
            } else {
                Log.i(TAG,"you cannot share mShareLinkContent :(");
            }
            Log.i(TAG,"FBShareLink method end");
        }
    }

    public static void FBInvite(String appLinkURL,String imageUrl){
        Log.i(TAG,"FBInvite start");
        if (GameRequestDialog.canShow()) {

            // Title and message are fixed text; the dialog shows only when canShow is true, and
            // otherwise the call only logs.
            GameRequestContent content = new GameRequestContent.Builder()
                    .setTitle("Legend of Mighty Magic")
                    .setMessage("FIGHTING!")
                    .build();

            gameRequestDialog.show(content);
        }
        Log.i(TAG,"FBInvite end");
    }


    public static void onActivityResult(int requestCode, int resultCode,Intent data){
        Log.i(TAG,"onActivityResult start，requestCode:"+requestCode+",resultCode:"+resultCode);
        // Every result goes to callbackManager, which dispatches it to whichever login, share or
        // invite callback Init registered for that request.
        callbackManager.onActivityResult(requestCode,resultCode,data);
        Log.i(TAG,"onActivityResult end");
    }
    

}
