/*
 * Gives each test class a fresh host. startHost first wipes the static lists and flags that the
 * stubbed SDKs keep across tests, and then builds the activity. The helpers let a test move the
 * main looper and read back screens, Unity messages and Adjust events.
 */
package com.gallazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.vending.billing.PlayStoreBilling;
import com.facebook.AccessToken;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the Unity host as the game does, with the Play Store's billing bound, and reads what
 * reaches Unity and Adjust.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestBase {

    protected Application app;
    protected PlayStoreBilling billing;
    protected ActivityController<UnityPlayerActivity> host;
    protected Activity activity;

    @Before
    public void startHost() {
        UnityPlayer.messages.clear();
        Adjust.trackedEvents.clear();
        Adjust.referrers.clear();
        Games.Achievements.unlocked.clear();
        AccessToken.setCurrentAccessToken(null);
        AdvertisingIdClient.optedOut = false;
        PlatForm.mChannel = 41;
        app = RuntimeEnvironment.getApplication();
        billing = new PlayStoreBilling(app);
        // Registered before setup(), because the activity binds the billing service while it
        // starts; a bind to this component then receives the stub as its binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // all start-up work is done when a test begins.
        host = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = host.get();
        // The permission request is started as the system's screen; its test reads it apart.
        shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of about 10 ms give background work roughly five seconds before the test
        // fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** The messages Unity's GameObject "Looper" got through the given method. */
    protected static List<String> messages(String method) {
        List<String> found = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String line : UnityPlayer.messages) {
                if (line.startsWith("Looper." + method + " ")) {
                    // Drops "Looper.", the method name and the space after it, which is 7 +
                    // method.length() + 1 characters, so "Looper.FBInviteNum 2" leaves "2".
                    found.add(line.substring(method.length() + 8));
                }
            }
        }
        return found;
    }

    protected static List<String> trackedEvents() {
        List<String> events = new ArrayList<>();
        // This is a synchronized list, and iterating it needs its lock held by hand while
        // background work may still add events.
        synchronized (Adjust.trackedEvents) {
            for (AdjustEvent event : Adjust.trackedEvents) {
                events.add(event.toString());
            }
        }
        return events;
    }

    /** The next screen started for a result, which must have this request code. */
    protected ShadowActivity.IntentForResult started(int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // If nothing was started, started is null and this line throws, so the test fails here
        // too.
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** Answers a started screen as its app would. */
    protected void answer(ShadowActivity.IntentForResult started, int resultCode, Intent answer) {
        shadowOf(activity).receiveResult(started.intent, resultCode, answer);
        // Idled so that the main-thread work the result triggers, such as messages to Unity, is
        // done before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
