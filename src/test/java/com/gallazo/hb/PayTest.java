/*
 * Runs in-app purchases against the stubbed Play Store billing and a local PayServer that accepts
 * only gem_1. A purchase is reported to the server off the main thread, whether it comes as the
 * buy screen's answer or is found already owned when HB_Pay starts. Only a purchase the server
 * accepts is tracked in Adjust and then consumed.
 */
package com.gallazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gallazo.payserver.PayServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

public class PayTest extends HostTestBase {

    private static PayServer payServer;

    @BeforeClass
    public static void startPayServer() throws Exception {
        // One server serves the whole class: it starts before the first test and stops after the
        // last.
        payServer = new PayServer(Collections.singletonMap("gem_1", 99));
    }

    @AfterClass
    public static void stopPayServer() {
        payServer.stop();
    }

    private static void waitForPayReport() throws InterruptedException {
        waitUntil(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GSI")) {
                // Logged under "GSI" when the report is done, whether the server accepted or
                // refused, so tests wait for it before checking Adjust or ownership.
                if (item.msg.equals("pay send finish")) {
                    return true;
                }
            }
            return false;
        });
    }

    private boolean owns(String sku) {
        // Owned means the sku is still in the purchase list, that is, not yet consumed.
        return billing.getPurchases(3, app.getPackageName(), "inapp", null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST").contains(sku);
    }

    private void answerPurchase(String purchaseData) {
        // Feeds the result handler directly with request code 14310, response code 0 and the
        // purchase data own() made, as the buy screen's answer would arrive.
        PlatForm.ActivityResult(14310, Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchaseData)
                .putExtra("INAPP_DATA_SIGNATURE", "signature"));
    }

    @Test
    public void payStartsTheBuyScreen() {
        PlatForm.HB_Pay(0.99f, "gem_1", "Gems", "100 gems", "order-1", "");
        assertEquals(14310, shadowOf(activity).getLastIntentSenderRequest().requestCode);
    }

    @Test
    public void payReportsOwnedPurchasesInsteadOfBuying() throws Exception {
        billing.own("gem_1", "token-owned");
        PlatForm.HB_Pay(0.99f, "gem_1", "Gems", "100 gems", "order-2", "");
        waitForPayReport();
        // An owned sku skips the buy screen; the purchase already owned is reported and consumed
        // instead.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertEquals(Collections.singletonList("ADJUST_PURCHASE_EVENT_TOKEN 0.99 USD"), trackedEvents());
        assertFalse(owns("gem_1"));
    }

    @Test
    public void purchaseAnswerIsCheckedTrackedAndConsumed() throws Exception {
        answerPurchase(billing.own("gem_1", "token-bought"));
        waitForPayReport();
        assertEquals(Collections.singletonList("ADJUST_PURCHASE_EVENT_TOKEN 0.99 USD"), trackedEvents());
        assertFalse(owns("gem_1"));
    }

    @Test
    public void purchaseRefusedByThePayServerIsNeitherTrackedNorConsumed() throws Exception {
        answerPurchase(billing.own("gem_unknown", "token-unknown"));
        waitForPayReport();
        assertTrue(trackedEvents().isEmpty());
        assertTrue(owns("gem_unknown"));
    }
}
