/*
 * Logs in as a tourist and sends level-25 role data, then prints Unity's messages and Adjust's
 * events. Nothing is asserted, and none of the stubs' static lists are cleared first.
 */
package com.gallazo.hb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A short game session through PlatForm alone, with Robolectric as the Android host:
 * mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void shortSession() throws InterruptedException {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        PlatForm.HB_Login("tourist");
        PlatForm.SetRoleData(1, "42", "", "25", "0");

        // The tourist id is fetched in the background and sent to Unity on the main looper.
        for (int i = 0; i < 500 && UnityPlayer.messages.isEmpty(); i++) {
            // The loop stops at the first Unity message or after 500 rounds of about 10 ms, and
            // never fails either way.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("Unity got: " + UnityPlayer.messages);
        System.out.println("Adjust tracked: " + Adjust.trackedEvents);
    }
}
