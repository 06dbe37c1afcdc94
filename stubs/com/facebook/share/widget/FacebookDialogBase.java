/*
 * Stand-in for Facebook's dialogs: show starts the Facebook app's screen for a result, with the
 * content as extras; the answer reaches the callback through the CallbackManager.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

abstract class FacebookDialogBase<CONTENT extends ShareContent, RESULT> {

    private final Activity activity;
    private final int requestCode;
    private final String action;

    FacebookDialogBase(Activity activity, int requestCode, String action) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.action = action;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        callbackManager.register(requestCode, callback, this::readResult);
    }

    public void show(CONTENT content) {
        // Always starts the app's screen; the real dialog can fall back to a web dialog.
        activity.startActivityForResult(new Intent(action).putExtras(content.extras), requestCode);
    }

    abstract RESULT readResult(Intent answer);
}
