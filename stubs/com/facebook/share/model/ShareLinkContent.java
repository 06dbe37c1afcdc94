/*
 * Stand-in for Facebook's ShareLinkContent: a link with its title, description and image.
 */
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public final class ShareLinkContent extends ShareContent {

    private ShareLinkContent(Bundle extras) {
        super(extras);
    }

    public static class Builder {

        private final Bundle extras = new Bundle();

        public Builder setContentUrl(Uri contentUrl) {
            extras.putParcelable("link", contentUrl);
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            extras.putParcelable("image", imageUrl);
            return this;
        }

        public Builder setContentTitle(String title) {
            extras.putString("title", title);
            return this;
        }

        public Builder setContentDescription(String description) {
            extras.putString("description", description);
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(extras);
        }
    }
}
