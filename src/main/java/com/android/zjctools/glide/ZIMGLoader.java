package com.android.zjctools.glide;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads an image url into an ImageView.
 */
public class ZIMGLoader {

    public static void load(Context context, String url, ImageView imageView) {
        GlideApp.with(context).load(url).into(imageView);
    }
}
