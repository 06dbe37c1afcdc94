/*
 * Stand-in for Facebook's share models: what a dialog's screen is started with, as extras.
 */
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {

    public final Bundle extras;

    ShareContent(Bundle extras) {
        this.extras = new Bundle(extras);
    }
}
