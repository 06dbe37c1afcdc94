/*
 * Routes game-facing calls (init, payment, login, sharing, invites, role data and activity
 * lifecycle) to one of two channel SDKs, chosen by the static mChannel. Each method switches on
 * mChannel, and a channel with no matching case falls through without doing anything. Login and
 * logout are posted to the UI thread of UnityPlayer.currentActivity; the other calls run on
 * whichever thread calls them. The lifecycle, activity-result and permission forwarders only have
 * a case for channel 41.
 */
package com.gallazo.hb;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.util.Log;

import com.gallazo.taptapsdk.TapTapSDK;
import com.gallazo.xunyusdk.XunYuSDK;
import com.unity3d.player.UnityPlayer;

public class PlatForm {

	// channel ids: 18 = TapTap, 41 = XunYu
	static int mChannel=41;
    /**
     * The posted runnable reads this field, not the parameter, when it runs. Two quick HB_Login
     * calls therefore both log in with the second value.
     */
    static String mLoginParam;
	public static void HB_Init(Activity ac){

		switch (mChannel) {
		case 18:
			TapTapSDK.Init(ac);
			break;
		case 41:
			XunYuSDK.Init(ac);
			break;
		default:
			break;
		}
	}
	
	public static void HB_Pay(float money,String productId,String productName,String des,
			String order,String param){ 
		
		switch (mChannel) {
		case 18:
			TapTapSDK.Pay(money, productId, productName, des, order, param);
			break;
		case 41:
			XunYuSDK.Pay(money, productId, productName, des, order, param);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Returns before the SDK login starts, because the work is queued on the UI thread. Channel 18
	 * has no case here, so nothing happens on it.
	 */
	public static void HB_Login(String param){ 
        mLoginParam = param;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                switch (mChannel)
                {
                    case 41:		 
                    	XunYuSDK.Login(mLoginParam);	 

                        break;
                }
            }
     });
	}
	
	/**
	 * Queued on the UI thread like HB_Login, so the logout happens after this method returns.
	 */
	public static void HB_LoginOut(){ 
        System.out.println("HB_LoginOut");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                switch (mChannel)
                {
                    case 41:
                    	XunYuSDK.Logout();
                        break;
                }
            }
     });
	}
	
	public static void HB_LinkAccount(String param){ 
	}
	
	
	public static void HB_Exit(){ 
        System.out.println("HB_Exit");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
            }
        });
	}
	
	/**
	 * Only the TapTap channel handles this; on channel 41 the call is a no-op.
	 */
	public static void HB_DoSpecialEvent(String eventId){ 

		switch (mChannel) {
		case 18:
			TapTapSDK.DoSpecialEvent(eventId);
			
			break;
		}

	}
	
	public static void SetEvent(String eventId,String event){
		switch (mChannel)
		{
		
		case 41:
			XunYuSDK.SetEvent(eventId, event);
				
			break;
		}	
	}
	
	
	/**
	 * On channel 41 the share goes through the Facebook share path, XunYuSDK.FBShare.
	 */
	public static void Share(String title,String des,String url,String imageUrl){

		switch (mChannel) {
		case 18:
			TapTapSDK.Share(title, des, url, imageUrl);
			break;
		case 41:
			XunYuSDK.FBShare(title, des, url, imageUrl);
			
			break;
		}
		
	}
	
	
	/**
	 * appLinkURL is logged before dispatching; only channel 41 forwards the invite.
	 */
	public static void Hb_Invite(String appLinkURL,String imageUrl){
		
		Log.d("Invite","appLinkURL"+appLinkURL+",");
		switch (mChannel) {
		case 41:
			XunYuSDK.FBInvite(appLinkURL, imageUrl);
		
			break;
		}
	}
	
	public static void SharePhoto(String caption,String imageUrl){
	}
	
	public static void SetRoleData(int type, String roleId,String roleName, String grade,String balance){
		switch (mChannel) {
		case 41:
			XunYuSDK.SetRoleData(type, roleId, roleName, grade, balance);

			break;
		}
	
	}
	
	
	public static void HB_OnClickBtn(int index){}
	public static void HB_Pause(boolean pause){}
	
	public static void HB_Pause(){}
	public static void HB_Resume(){}
	public static void HB_Destroy(){
		switch (mChannel) {
		case 41:
			XunYuSDK.onDestroy();
			break;
		}
	
	}
	public static void HB_Stop(){
		switch (mChannel) {
		case 41:
			XunYuSDK.onStop();
			break;
		}
	}
	public static void HB_Restart(){}
	
	/**
	 * The host activity must route its results here, or the XunYu channel never sees them.
	 */
	public static void ActivityResult(int requestCode, int resultCode,Intent data){
		switch (mChannel) {
		case 41:
			XunYuSDK.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	

	
	public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults){
		switch (mChannel) {
		case 41:
			XunYuSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}

	}
	
	public static void onStart(){
		switch (mChannel) {
		case 41:
			XunYuSDK.onStart();
			break;
		}
	}
	public static void onNewIntent(Intent intent){}
	public static void onConfigurationChanged(Configuration newConfig){}
	public static void onBackPressed(){}
	
	/**
	 * Always returns null, so callers must handle a null button text.
	 */
	public static String HB_GetBtnText(){
		return null;
	}
}
