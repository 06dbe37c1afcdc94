/*
 * Checks which PlatForm calls reach Adjust and, on channel 18, the TapTap SDK, whose calls are
 * read back from Robolectric's log under the tag TapTapSDK. HostTestBase clears the recorders and
 * sets channel 41 before each test.
 */
package com.gallazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.gallazo.xunyusdk.XunYuTools;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

public class ChannelAndTrackingTest extends HostTestBase {

    @Test
    public void roleAtLevel25TracksTheLevelEvent() {
        PlatForm.SetRoleData(1, "42", "", "25", "0");
        assertEquals(Collections.singletonList("ADJUST_LEVEL_25_EVENT_TOKEN"), trackedEvents());
    }

    @Test
    public void onlyType1WithGradeExactly25TracksTheLevelEvent() {
        PlatForm.SetRoleData(2, "42", "hero", "25", "0");
        // Grade "025" tracks nothing, so the grade is matched as text, not as a number.
        PlatForm.SetRoleData(1, "42", "hero", "025", "0");
        PlatForm.SetRoleData(1, "42", "hero", "24", "0");
        assertTrue(trackedEvents().isEmpty());
    }

    @Test
    public void installReferrerBroadcastReachesAdjust() {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=store"));
        // The receiver runs on the main looper, so the looper must be idled before
        // Adjust.referrers is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("utm_source=store"), Adjust.referrers);
    }

    @Test
    public void tapTapChannelReachesTheTapTapSdk() {
        XunYuTools.SaveSharedPreference(app, "tourist_id", "stored-id");
        // The channel is changed after the host started on channel 41, hence the explicit HB_Init
        // call that follows.
        PlatForm.mChannel = 18;
        PlatForm.HB_Init(activity);
        PlatForm.HB_Pay(6f, "gem_1", "Gems", "100 gems", "order-18", "");
        PlatForm.HB_DoSpecialEvent("daily_gift");
        PlatForm.Share("Mighty Magic", "Come and play", "https://game.example/play", "https://game.example/icon.png");
        PlatForm.HB_Login("tourist");

        StringBuilder calls = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TapTapSDK")) {
            // Each SDK call logs its name followed by " method start"; the first word of each such
            // line gives "Init Pay DoSpecialEvent Share ".
            if (item.msg.contains(" method start")) {
                calls.append(item.msg.split(" ")[0]).append(' ');
            }
        }
        assertEquals("Init Pay DoSpecialEvent Share ", calls.toString());
        // With a stored tourist id, HB_Login on this channel shows up neither as a TapTap call nor
        // as a message to Unity.
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
