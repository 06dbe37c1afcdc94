/*
 * Stand-in for Facebook's CallbackManager. Login, share and game request start the Facebook
 * app's screens for a result, each with a request code of its own; the answer to one of those
 * codes goes to the callback registered for it: RESULT_OK calls onSuccess with what the answer
 * carries, an answer with an "error" extra calls onError, any other calls onCancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CallbackManager {

    private final Map<Integer, BiConsumer<Integer, Intent>> callbacks = new HashMap<>();

    public <R> void register(int requestCode, final FacebookCallback<R> callback, final Function<Intent, R> readResult) {
        callbacks.put(requestCode, (resultCode, data) -> {
            Intent answer = data == null ? new Intent() : data;
            if (answer.hasExtra("error")) {
                callback.onError(new FacebookException(answer.getStringExtra("error")));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(readResult.apply(answer));
            } else {
                callback.onCancel();
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.accept(resultCode, data);
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
