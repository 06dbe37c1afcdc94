/*
 * Stand-in for Facebook's ShareDialog: the answer carries the "post_id".
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {

    public static final int REQUEST_CODE = 64102;

    public ShareDialog(Activity activity) {
        super(activity, REQUEST_CODE, "com.facebook.SHARE");
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        // Always true; the real answer depends on the content type and the device.
        return true;
    }

    @Override
    Sharer.Result readResult(Intent answer) {
        return new Sharer.Result(answer.getStringExtra("post_id"));
    }
}
