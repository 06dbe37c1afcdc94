/*
 * Stand-in for Facebook's GameRequestDialog: the answer carries the picked friends as "to".
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {

    public static final int REQUEST_CODE = 64103;

    public GameRequestDialog(Activity activity) {
        super(activity, REQUEST_CODE, "com.facebook.GAME_REQUEST");
    }

    public static boolean canShow() {
        return true;
    }

    @Override
    Result readResult(Intent answer) {
        ArrayList<String> recipients = answer.getStringArrayListExtra("to");
        return new Result(recipients == null ? new ArrayList<String>() : recipients);
    }

    public static final class Result {

        /**
         * The real Result also carries a request id.
         */
        private final List<String> requestRecipients;

        Result(List<String> requestRecipients) {
            this.requestRecipients = requestRecipients;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }
}
