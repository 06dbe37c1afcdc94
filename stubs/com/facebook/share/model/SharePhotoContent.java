/*
 * Stand-in for Facebook's SharePhotoContent: the photos to share, as "photos".
 */
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;

public final class SharePhotoContent extends ShareContent {

    private SharePhotoContent(Bundle extras) {
        super(extras);
    }

    public static class Builder {

        private final ArrayList<Bitmap> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo.bitmap);
            return this;
        }

        public SharePhotoContent build() {
            Bundle extras = new Bundle();
            extras.putParcelableArrayList("photos", photos);
            return new SharePhotoContent(extras);
        }
    }
}
