/*
 * Stand-in for Facebook's GameRequestContent: the request's title and message.
 */
package com.facebook.share.model;

import android.os.Bundle;

public final class GameRequestContent extends ShareContent {

    private GameRequestContent(Bundle extras) {
        super(extras);
    }

    public static class Builder {

        private final Bundle extras = new Bundle();

        public Builder setTitle(String title) {
            extras.putString("title", title);
            return this;
        }

        public Builder setMessage(String message) {
            extras.putString("message", message);
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(extras);
        }
    }
}
