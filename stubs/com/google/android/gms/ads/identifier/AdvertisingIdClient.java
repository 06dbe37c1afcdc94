/*
 * Stand-in for Google Play services' advertising id: one random id for the process, or the
 * all-zero id that a device gives once its user opted out of ad personalization.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {

    private static final String ADVERTISING_ID = UUID.randomUUID().toString();

    /** The device's setting: the user opted out of ad personalization. */
    public static boolean optedOut = false;

    public static Info getAdvertisingIdInfo(Context context) {
        // Works on any thread; the real call throws IllegalStateException on the main thread.
        return new Info(optedOut ? "00000000-0000-0000-0000-000000000000" : ADVERTISING_ID);
    }

    public static final class Info {

        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
