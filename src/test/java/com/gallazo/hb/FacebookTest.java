/*
 * Drives Facebook login, link and photo sharing, and game requests through PlatForm and
 * XunYuFacebook, answering each screen started for a result the way the Facebook app would. Every
 * step reads the next started screen by its request code, so the tests also fix the order. A share
 * without a session starts the login screen first, and only a successful answer moves on to the
 * share dialog. Invites are checked for what reaches Adjust and Unity's FBInviteNum message.
 */
package com.gallazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.gallazo.xunyusdk.XunYuFacebook;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class FacebookTest extends HostTestBase {

    private void share() {
        PlatForm.Share("Mighty Magic", "Come and play", "https://game.example/play", "https://game.example/icon.png");
    }

    private void answerLogin(int resultCode) {
        // The user id and token in this answer become the current AccessToken on RESULT_OK.
        answer(started(LoginManager.REQUEST_CODE), resultCode, new Intent().putExtra("user_id", "fb-1").putExtra("token", "fb-token"));
    }

    private ShadowActivity.IntentForResult invite() {
        PlatForm.Hb_Invite("https://game.example/applink", "https://game.example/icon.png");
        return started(GameRequestDialog.REQUEST_CODE);
    }

    @Test
    public void shareLogsInFirstThenSharesTheLinkDirectly() {
        share();
        answerLogin(Activity.RESULT_OK);
        Intent shared = started(ShareDialog.REQUEST_CODE).intent;
        assertEquals(Uri.parse("https://game.example/play"), shared.getParcelableExtra("link"));
        assertEquals("Mighty Magic", shared.getStringExtra("title"));
        assertEquals("Come and play", shared.getStringExtra("description"));
        assertEquals(Uri.parse("https://game.example/icon.png"), shared.getParcelableExtra("image"));

        // On the second share the session from the first login is kept, so the dialog opens with
        // no login screen in between.
        share();
        started(ShareDialog.REQUEST_CODE);
    }

    @Test
    public void cancelledLoginSharesNothingAndIsAskedAgain() {
        share();
        answerLogin(Activity.RESULT_CANCELED);
        // RESULT_CANCELED leaves no screen started, so the share is dropped rather than queued.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        share();
        // Seeing the login code again shows that the cancelled login left no session behind.
        started(LoginManager.REQUEST_CODE);
    }

    @Test
    public void inviteTracksAndTellsUnityHowManyFriendsWerePicked() {
        ShadowActivity.IntentForResult request = invite();
        assertEquals("Legend of Mighty Magic", request.intent.getStringExtra("title"));
        assertEquals("FIGHTING!", request.intent.getStringExtra("message"));
        answer(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("to", new ArrayList<>(Arrays.asList("friend-1", "friend-2"))));
        assertEquals(Collections.singletonList("ADJUST_FB_INVITE_EVENT_TOKEN"), trackedEvents());
        // Two ids in "to" become the message text "2".
        assertEquals(Collections.singletonList("2"), messages("FBInviteNum"));
    }

    @Test
    public void inviteWithNoFriendPickedIsTrackedButNotCounted() {
        answer(invite(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("to", new ArrayList<String>()));
        assertEquals(Collections.singletonList("ADJUST_FB_INVITE_EVENT_TOKEN"), trackedEvents());
        // An empty "to" list still counts as a sent invite for Adjust, but Unity gets no count at
        // all rather than "0".
        assertTrue(messages("FBInviteNum").isEmpty());
    }

    @Test
    public void photoShareShowsTheDialogAndLogOutEndsTheSession() {
        // A photo share needs no login: the dialog is the very next screen started.
        XunYuFacebook.FBSharePhotoBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ArrayList<Bitmap> photos = started(ShareDialog.REQUEST_CODE).intent.getParcelableArrayListExtra("photos");
        assertEquals(1, photos.size());

        share();
        answerLogin(Activity.RESULT_OK);
        assertEquals("fb-1", AccessToken.getCurrentAccessToken().getUserId());
        XunYuFacebook.LogOut();
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
