/*
 * Static bridge between a Unity game and Android services: the host activity passes itself to
 * Init, which stores it in curAc, requests runtime permissions and initializes the Google and
 * Facebook helpers, and later calls rely on that stored activity. Login chooses Google sign-in,
 * tourist login or a Unity-side selection window, either from its parameter or from the
 * "sign_in_mode" shared preference. JudgeSignInMode fills that preference on first use, the
 * tourist login overwrites it and Logout resets it. The activity must forward its lifecycle,
 * activity-result and permission-result callbacks here, and results reach Unity through
 * UnitySendMessage to the "Looper" object.
 */
package com.gallazo.xunyusdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class XunYuSDK {

    public static String TAG = "XunYuSDK";
    /**
     * Activity set by Init and read by every later call that needs a context; it is null until
     * Init runs.
     */
    private static Activity curAc = null;
    /**
     * This one array is checked, requested, and requested again from onRequestPermissionsResult.
     */
    private static String[] GamePermissionGroup = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.GET_ACCOUNTS"};

    public static void Init(Activity ac) {
        Log.i(TAG, "Init method start");
        // Stored first because the permission request below and all later static calls read curAc.
        curAc = ac;
        checkPermissionsAndRequestPermissions(curAc);
        XunYuGoogle.Init(curAc);
        XunYuFacebook.Init(curAc);
        Log.i(TAG, "Init method end");
    }

    /**
     * 6.0系统以后的权限申请
     *
     * @param mActivity
     */
    public static void checkPermissionsAndRequestPermissions(Activity mActivity) {
        Log.i(TAG, "CheckPermission method start,API LEVEL:" + Build.VERSION.SDK_INT);
        // Runtime permissions exist only from API 23; on older systems they are granted at
        // install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isAllGranted = checkPermissionAllGranted(GamePermissionGroup, mActivity); // 是否已经授予权限
            if (!isAllGranted) {
                // The request is asynchronous, and the answer arrives through
                // onRequestPermissionsResult under this request code, which the activity must
                // forward.
                ActivityCompat.requestPermissions(mActivity, GamePermissionGroup, XunYuGoogle.RC_PERMISSION);
                Log.i(TAG, "CheckPermission method end");
                return;
            }
        }
    }

    /**
     * Returns true only if every entry is granted, so an empty array yields true.
     */
    private static boolean checkPermissionAllGranted(String[] permissions, Activity ac) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ac, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                Log.i(TAG, "checkPermissionAllGranted method false,permission:" + permission);
                return false;
            }
        }
        Log.i(TAG, "checkPermissionAllGranted method true");
        return true;
    }

    /**
     * 登陆
     *
     * @param param
     */
    public static void Login(String param) {
        Log.i(TAG, "Login method start,param:" + param);
        // An explicit choice wins: "google" starts Google sign-in, and any other non-empty value
        // except "1" starts a tourist login, so "facebook" would also log in as a tourist. Null,
        // empty or "1" falls back to the stored or detected mode.
        if (param != null && !param.equalsIgnoreCase("") && !param.equalsIgnoreCase("1")) {
            if (param.equalsIgnoreCase("google")) {
                XunYuGoogle.signIn();
            } else {
                XunYuTouristLogin.Login(curAc);
            }
        } else {
            // A stored value that matches no known mode falls to the last branch and logs in as a
            // tourist.
            String signInMode = JudgeSignInMode();
            if (signInMode.equalsIgnoreCase("google_sign_in")) {
                XunYuGoogle.signIn();
            } else if (signInMode.equalsIgnoreCase("tourist_sign_in")) {
                XunYuTouristLogin.Login(curAc);
            } else if (signInMode.equalsIgnoreCase("pop_login_select_window")) {
                OnShowSelectLogin();
            } else {
                XunYuTouristLogin.Login(curAc);
            }
        }
        Log.i(TAG, "Login method end");
    }

    /**
     * 判断需要使用什么方式登陆
     *
     * @return
     */
    private static String JudgeSignInMode() {
        // The default "null" means no mode is stored yet. A stored mode is returned unchanged, so
        // the account check runs only once until Logout resets it.
        String signInMode = XunYuTools.GetSharedPreference(curAc, "sign_in_mode", "null");
        if (signInMode.equalsIgnoreCase("null")) {
            Account[] account = AccountManager.get(curAc).getAccountsByType("com.google");
            // Exactly one Google account selects Google sign-in, while zero accounts or two or
            // more show the selection window. The choice is saved, so later calls skip the account
            // lookup.
            if (account != null && account.length == 1) {
                signInMode = "google_sign_in";
            } else {
                signInMode = "pop_login_select_window";
            }
            XunYuTools.SaveSharedPreference(curAc, "sign_in_mode", signInMode);
        }
        Log.i(TAG, "JudgeSignInMode method signInMode:" + signInMode);
        return signInMode;
    }

    /**
     * 显示登陆选择窗口
     */
    public static void OnShowSelectLogin() {
        Log.i(TAG, "OnShowSelectLogin method start");
        // Hands the choice to Unity with an empty payload; no login starts here.
        UnityPlayer.UnitySendMessage("Looper", "OnShowQuikFishlSelectLogin", "");
        Log.i(TAG, "OnShowSelectLogin method end");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult method start");
        // Both helpers receive every result, and any filtering by request code is left to them.
        XunYuGoogle.onActivityResult(requestCode, resultCode, data);
        XunYuFacebook.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult method End");
    }


    public static void Logout() {
        Log.i(TAG, "onActivityResult method start");
        // Unity is told about the logout before the provider signs out.
        UnityPlayer.UnitySendMessage("Looper", "OnLoginOut", "loginOut");
        String SignInMode = XunYuTools.GetSharedPreference(curAc, "sign_in_mode", "null");
        Log.i(TAG, "onActivityResult SignInMode:" + SignInMode);
        if (SignInMode.equalsIgnoreCase("google_sign_in")) {
            XunYuGoogle.signOut();
        } else {
            // Non-Google modes log in again at once. The stored mode is still set at this point,
            // so Login reuses it; for example, a tourist is logged straight back in with the same
            // tourist id.
            Login("");
        }
        // The reset comes after the Login call above, so the next plain Login chooses a mode
        // afresh.
        XunYuTools.SaveSharedPreference(curAc, "sign_in_mode", "null");
        Log.i(TAG, "onActivityResult method End");
    }

    /**
     * FB分享
     *
     * @param title
     * @param des
     * @param url
     * @param imageUrl
     */
    public static void FBShare(String title, String des, String url, String imageUrl) {
        Log.i(TAG, "FBSharet method start");
        XunYuFacebook.FBShareGame(title, des, url, imageUrl);
        Log.i(TAG, "FBSharet method End");
    }

    public static void FBInvite(String appLinkURL, String imageUrl) {
        Log.i(TAG, "FBInvite method start");
        XunYuFacebook.FBInvite(appLinkURL, imageUrl);
        Log.i(TAG, "FBInvite method End");
    }

    /**
     * 角色数据上报，角色等级达到25级时进行统计
     *
     * @param type
     * @param roleId
     * @param roleName
     * @param grade
     * @param balance
     */
    public static void SetRoleData(int type, String roleId, String roleName, String grade, String balance) {
        Log.i(TAG, "set role data start,type:" + type + ",roleId:" + roleId);
        roleName = (null == roleName || "".equals(roleName)) ? ("guest" + roleId) : roleName;
        Log.i(TAG, "roleName:" + roleName + ",grade:" + grade);
        switch (type) {
            case 1:
                // Only type 1 with grade text exactly "25" (case ignored) sends the tracking
                // event; other types and grades, such as "025", are only logged.
                if (grade.equalsIgnoreCase("25")) {
                    AdjustTrackingEvent.TrackingTwentyFiveLevel();
                }
                break;
        }
        Log.i(TAG, "set role data end");
    }

    /**
     * 处理Google成就相关事件：显示成就面板或按等级解锁成就
     *
     * @param eventId
     * @param event
     */
    public static void SetEvent(String eventId, String event) {
        Log.i(TAG, "SetEvent method start,eventId:" + eventId + ",event:" + event);
        if (eventId.equalsIgnoreCase("showGoogleAchievementBoard")) {
            XunYuGoogle.showAchievementBoard();
        } else if (eventId.equalsIgnoreCase("unlockGoogleAchievement")) {
            // Stays 0 if event is not a number, which matches no case and unlocks nothing.
            int townHallLevel = 0;
            try {
                townHallLevel = Integer.parseInt(event);
            } catch (Exception e) {
                Log.i(TAG, "EXCEPTION:THE TOWN HALL LEVEL IS NOT NUM!" + e.getMessage());
            }
            // Cases 13 down to 4 fall through, so a level unlocks its own achievement and every
            // lower one down to the level 3 achievement. For example, level 6 unlocks those of 6,
            // 5, 4 and 3. Level 3 unlocks only its own, and levels below 3 or above 13 unlock
            // nothing.
            switch (townHallLevel) {
                case 3:
                    XunYuGoogle.unlockAchievement("CgkIy-6N7-oUEAIQAQ");
                    break;
                case 13:
                    XunYuGoogle.unlockAchievement("CgkIy-6N7-oUEAIQCw");
                case 12:
                    XunYuGoogle.unlockAchievement("CgkIy-6N7-oUEAIQCg");
                case 11:
                    XunYuGoogle.unlockAchievement("CgkIy-6N7-oUEAIQCQ");
                case 10:
                    XunYuGoogle.unlockAchievement("CgkIy-6N7-oUEAIQCA");
                case 9:
                    XunYuGoogle.unlockAchievement("CgkIy-6N7-oUEAIQBw");
                case 8:
                    XunYuGoogle.unlockAchievement("CgkIy-6N7-oUEAIQBg");
                case 7:
                    XunYuGoogle.unlockAchievement("CgkIy-6N7-oUEAIQBQ");
                case 6:
                    XunYuGoogle.unlockAchievement("CgkIy-6N7-oUEAIQBA");
                case 5:
                    XunYuGoogle.unlockAchievement("CgkIy-6N7-oUEAIQAw");
                case 4:
                    XunYuGoogle.unlockAchievement("CgkIy-6N7-oUEAIQAg");
                    // This is the same id as case 3, so every level from 4 up also grants the
                    // level 3 achievement.
                    XunYuGoogle.unlockAchievement("CgkIy-6N7-oUEAIQAQ");
                    break;

                default:
                    break;
            }
        }
        Log.i(TAG, "SetEvent method End");
    }

    public static void Pay(float money, String productId, String productName, String des, String order, String param) {
        Log.i(TAG, "Pay method start");
        // Only the product id and order are passed on to the Google helper.
        XunYuGoogle.Pay(productId, order);
        Log.i(TAG, "Pay method end");
    }

    public static void onRequestPermissionsResult(int requestCode,
                                                  @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult method start,requestCode:" + requestCode);
        // Results for other request codes are only logged.
        if (requestCode == XunYuGoogle.RC_PERMISSION) {
            boolean isAllGranted = true;
            // Starts false, so a new request needs at least one refused permission that the system
            // still lets the app ask for.
            boolean canAskAgain = false;
            // 判断是否所有的权限都已经授予了
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "onRequestPermissionsResult method start,grant:" + grantResults[i]);
                    isAllGranted = false;
                    // A permission barred with "don't ask again" is refused at once without asking.
                    canAskAgain |= ActivityCompat.shouldShowRequestPermissionRationale(curAc, permissions[i]);
                }
            }
            if (!isAllGranted && canAskAgain) {
                // A denial asks for the whole group again, as long as a refused permission can
                // still be asked; one barred by the user would be refused at once, without end.
                checkPermissionsAndRequestPermissions(curAc);
            }
        }
        Log.i(TAG, "onRequestPermissionsResult method end");
    }

    public static void onStart() {
        Log.i(TAG, "onStart method start");
        // Lifecycle calls go only to the Google helper; in this class the Facebook helper gets
        // only Init and activity results.
        XunYuGoogle.onStart();
        Log.i(TAG, "onStart method End");
    }

    public static void onStop() {
        Log.i(TAG, "onStop method start");
        XunYuGoogle.onStop();
        Log.i(TAG, "onStop method End");
    }
    public static void onDestroy(){
        // Forwarded to the Google helper only.
        XunYuGoogle.onDestory();
    }
}
