/*
 * At start-up the host asks for two permissions with request code 15310 and connects to Google's
 * games service. These tests drive tourist, Google and automatic login, logout, achievements and
 * the activity lifecycle. Each login ends in an OnAuthorCallBack message holding a JSON array, and
 * the chosen mode is kept in the "sign_in_mode" preference until logout. Screens are told apart by
 * request code: 12310 is Google sign-in and 13310 is the achievement board.
 */
package com.gallazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.gallazo.xunyusdk.XunYuTools;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LoginAndGoogleTest extends HostTestBase {

    /**
     * Kept in the order of the start-up request; the grant arrays below line up with it, so index
     * 1 is GET_ACCOUNTS.
     */
    private static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.GET_ACCOUNTS"};

    private void addGoogleAccounts(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(AccountManager.get(app)).addAccount(new Account("player" + i + "@gmail.com", "com.google"));
        }
    }

    private String signInMode() {
        return XunYuTools.GetSharedPreference(app, "sign_in_mode", "null");
    }

    private JSONArray lastAuthor() throws Exception {
        // The author message comes from background work, so the main looper is run until one
        // arrives; the last one is taken because a test may log in twice.
        waitUntil(() -> !messages("OnAuthorCallBack").isEmpty());
        List<String> authors = messages("OnAuthorCallBack");
        return new JSONArray(authors.get(authors.size() - 1));
    }

    private void signInWithGoogle() {
        PlatForm.HB_Login("google");
        answer(started(12310), Activity.RESULT_OK, new Intent()
                .putExtra("id", "g-1").putExtra("id_token", "token-1").putExtra("account_name", "player@gmail.com"));
    }

    @Test
    public void initAsksPermissionsConnectsGoogleAndBindsBilling() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(15310, request.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        PlatForm.SetEvent("showGoogleAchievementBoard", "");
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started(13310).intent.getAction());
    }

    @Test
    public void permissionAnswerAsksAgainOnlyOnDenial() {
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        PlatForm.onRequestPermissionsResult(15310, PERMISSIONS, new int[]{0, 0});
        // Both are granted (0), so nothing new is requested and the last request is still the
        // start-up one.
        assertSame(first, shadowOf(activity).getLastRequestedPermission());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        // -1 is a denial; with the rationale flag set, the whole list is asked for again, not only
        // the denied permission.
        PlatForm.onRequestPermissionsResult(15310, PERMISSIONS, new int[]{0, -1});
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(again.requestedPermissions));

        // Barred with "don't ask again": the system refuses at once, so asking again would loop.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], false);
        PlatForm.onRequestPermissionsResult(15310, PERMISSIONS, new int[]{0, -1});
        assertSame(again, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void touristLoginSendsAdvertisingIdAndReusesIt() throws Exception {
        PlatForm.HB_Login("tourist");
        JSONArray first = lastAuthor();
        assertEquals("Tourist|Tourist", first.getString(0));
        // The id sent to Unity is the one saved under "tourist_id", which "guest" then reuses, so
        // its array matches exactly.
        assertEquals(first.getString(1), XunYuTools.GetSharedPreference(app, "tourist_id", "null"));

        UnityPlayer.messages.clear();
        PlatForm.HB_Login("guest");
        assertEquals(first.toString(), lastAuthor().toString());
    }

    @Test
    public void touristIdOfAnOptedOutDeviceIsNotTheSharedZeroId() throws Exception {
        AdvertisingIdClient.optedOut = true;
        PlatForm.HB_Login("tourist");
        assertNotEquals("00000000-0000-0000-0000-000000000000", lastAuthor().getString(1));
    }

    @Test
    public void autoLoginWithOneGoogleAccountSignsInWithGoogle() {
        addGoogleAccounts(1);
        // One Google account and an empty mode go straight to Google sign-in and record
        // "google_sign_in".
        PlatForm.HB_Login("");
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started(12310).intent.getAction());
        assertEquals("google_sign_in", signInMode());
    }

    @Test
    public void signInModeFollowsAccountCountAndIsKeptUntilLogout() {
        addGoogleAccounts(2);
        PlatForm.HB_Login(null);
        assertEquals(1, messages("OnShowQuikFishlSelectLogin").size());

        shadowOf(AccountManager.get(app)).removeAllAccounts();
        addGoogleAccounts(1);
        // The mode saved by the first call outweighs the account count: with a single account now,
        // the selection window shows again and no sign-in screen starts.
        PlatForm.HB_Login("1");
        assertEquals(2, messages("OnShowQuikFishlSelectLogin").size());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Logout resets the mode to "null", so the next automatic login counts accounts again and,
        // with one account, starts sign-in.
        PlatForm.HB_LoginOut();
        assertEquals("null", signInMode());
        PlatForm.HB_Login("");
        started(12310);
    }

    @Test
    public void googleLoginSendsUserIdTouristIdAndIdToken() throws Exception {
        signInWithGoogle();
        JSONArray author = lastAuthor();
        String touristId = XunYuTools.GetSharedPreference(app, "tourist_id", "null");
        // The first element joins "google", the Google id and the stored tourist id with "|"; the
        // second element is the id token.
        assertEquals("google|g-1|" + touristId, author.getString(0));
        assertEquals("token-1", author.getString(1));
    }

    @Test
    public void cancelledGoogleSignInSendsNothing() {
        PlatForm.HB_Login("google");
        answer(started(12310), Activity.RESULT_CANCELED, null);
        assertTrue(messages("OnAuthorCallBack").isEmpty());
    }

    @Test
    public void logoutSignsOutOfGoogleAndResetsTheMode() throws Exception {
        signInWithGoogle();
        lastAuthor();
        PlatForm.HB_LoginOut();
        // The selection window message arrives only after background work, so the test waits for
        // it before checking.
        waitUntil(() -> !messages("OnShowQuikFishlSelectLogin").isEmpty());
        assertEquals(Collections.singletonList("loginOut"), messages("OnLoginOut"));
        // A Google logout sets the mode to "pop_login_select_window", whereas a tourist logout
        // resets it to "null".
        assertEquals("pop_login_select_window", signInMode());
    }

    @Test
    public void logoutOfTouristLogsInAsTouristAgain() {
        // With a stored id the tourist login answers at once, so this test needs no waiting.
        XunYuTools.SaveSharedPreference(app, "tourist_id", "stored-id");
        PlatForm.HB_Login("tourist");
        PlatForm.HB_LoginOut();
        assertEquals(Collections.singletonList("loginOut"), messages("OnLoginOut"));
        // One author message comes from the first login and one from the tourist login that the
        // logout starts itself.
        assertEquals(2, messages("OnAuthorCallBack").size());
        assertEquals("null", signInMode());
    }

    @Test
    public void achievementLevelUnlocksItsOwnAndEveryLowerOne() {
        // Level 6 unlocks four achievement ids, its own first and then every lower one, in that
        // order.
        PlatForm.SetEvent("unlockGoogleAchievement", "6");
        assertEquals(Arrays.asList("CgkIy-6N7-oUEAIQBA", "CgkIy-6N7-oUEAIQAw", "CgkIy-6N7-oUEAIQAg", "CgkIy-6N7-oUEAIQAQ"),
                Arrays.asList(Games.Achievements.unlocked.toArray()));

        Games.Achievements.unlocked.clear();
        // Text that is not a number, and level 14, unlock nothing and raise no exception.
        PlatForm.SetEvent("unlockGoogleAchievement", "three");
        PlatForm.SetEvent("unlockGoogleAchievement", "14");
        assertTrue(Games.Achievements.unlocked.isEmpty());
    }

    @Test
    public void achievementBoardAnsweredWith10001LogsInAsTourist() {
        XunYuTools.SaveSharedPreference(app, "tourist_id", "stored-id");
        PlatForm.SetEvent("showGoogleAchievementBoard", "");
        answer(started(13310), 10001, null);
        assertEquals(Collections.singletonList("[\"Tourist|Tourist\",\"stored-id\"]"), messages("OnAuthorCallBack"));
    }

    @Test
    public void lifecycleDisconnectsReconnectsAndUnbinds() {
        // While the host is stopped the Google connection is down, so the board is refused with a
        // toast and no screen starts.
        host.pause().stop();
        PlatForm.SetEvent("showGoogleAchievementBoard", "");
        assertEquals("Please connect or sign in google account", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        host.restart().start();
        PlatForm.SetEvent("showGoogleAchievementBoard", "");
        started(13310);

        host.stop().destroy();
        // Destroying the host unbinds the single billing connection made at start-up.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
