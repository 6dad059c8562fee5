package com.rensalor.gfccernay.view.BindingAdapters;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class BindingAdapters {

    /**
     * Loads the image at the URL; a null or empty URL clears the view.
     */
    public static void loadImage(SimpleDraweeView view, String url) {
        view.setImageURI(url == null || url.isEmpty() ? null : Uri.parse(url));
    }
}
