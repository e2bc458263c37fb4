/*
 * Loads images into ImageViews through GlideApp, from a URL or a byte array, using the flags in a
 * ZImgLoaderListener.Options: circle crop, center-crop plus rounded corners, and blur. Each public
 * load method builds the same RequestOptions from those flags. It then attaches a thumbnail
 * request for a drawable resource, built by placeholder with the same transformations, so the
 * fallback image has the same shape as the main image while it loads. The avatar helpers set a
 * shape flag and fall back to R.drawable.default_head.
 */
package com.tencent.liteav.liveroom.im;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.zjctools.glide.GlideApp;
import com.android.zjctools.glide.ZBlurTransformation;
import com.android.zjctools.pick.ZImgLoaderListener;
import com.android.zjctools.utils.ZDimen;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.liteav.liveroom.R;

public class LiveIMLoader {

    /**
     * Wraps the URL in a fresh Options and delegates to the options overload, whose thumbnail
     * always uses default_head.
     */
    public static void load(Context context, ImageView imageView, String url) {
        load(context, new ZImgLoaderListener.Options(url), imageView);
    }

    public static void loadCircleAvatar(Context context, ImageView imageView, String url) {
        ZImgLoaderListener.Options options = new ZImgLoaderListener.Options(url);
        options.isCircle = true;
        load(context, options, imageView, R.drawable.default_head);
    }

    public static void loadRadiusAvatar(Context context, ImageView imageView, String url) {
        ZImgLoaderListener.Options options = new ZImgLoaderListener.Options(url);
        options.isRadius = true;
        // ZDimen.dp2px(6) supplies the corner radius that RoundedCorners receives later.
        options.radiusSize = ZDimen.dp2px(6);
        load(context, options, imageView, R.drawable.default_head);
    }

    public static void load(Context context, ImageView imageView, String url, int defRes) {
        load(context, new ZImgLoaderListener.Options(url), imageView, defRes);
    }

    /**
     * Builds the request, then returns before any Glide call when context is null, so in that case
     * the view is left untouched.
     */
    public static void load(Context context, ZImgLoaderListener.Options options, ImageView imageView, int defRes) {
        RequestOptions requestOptions = new RequestOptions();

        // Circle takes precedence: when both isCircle and isRadius are set, only the circle crop
        // is requested.
        if (options.isCircle) {
            requestOptions.circleCrop();
        } else if (options.isRadius) {
            MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCorners(options.radiusSize));
            requestOptions.transform(multi);
        }

        // Blur is checked on its own, so it is requested on top of whichever shape branch ran.
        if (options.isBlur) {
            // 高斯模糊
            requestOptions.transform(new ZBlurTransformation());
        }

        if (context == null) return;
        // 占位图通过 thumbnail 加载
        GlideApp.with(context)
                .load(options.url)
                .apply(requestOptions)
                .thumbnail(placeholder(context, options, defRes))
                .into(imageView);
    }

    /**
     * Same option building as the URL overloads, but Glide decodes the image from the given byte
     * array instead of fetching options.url.
     */
    public static void loadByte(Context context, ZImgLoaderListener.Options options, ImageView imageView, int defRes,
                                byte[] img) {
        RequestOptions requestOptions = new RequestOptions();

        if (options.isCircle) {
            requestOptions.circleCrop();
        } else if (options.isRadius) {
            MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCorners(options.radiusSize));
            requestOptions.transform(multi);
        }

        if (options.isBlur) {
            // 高斯模糊
            requestOptions.transform(new ZBlurTransformation());
        }

        // 占位图通过 thumbnail 加载
        GlideApp.with(context)
                .load(img)
                .apply(requestOptions)
                .thumbnail(placeholder(context, options, defRes))
                .into(imageView);
    }

    /**
     * Only the two-argument placeholder is used here, so the thumbnail is always default_head.
     */
    public static void load(Context context, ZImgLoaderListener.Options options, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();

        if (options.isCircle) {
            requestOptions.circleCrop();
        } else if (options.isRadius) {
            MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCorners(options.radiusSize));
            requestOptions.transform(multi);
        }

        if (options.isBlur) {
            // 高斯模糊
            requestOptions.transform(new ZBlurTransformation());
        }

        // 占位图通过 thumbnail 加载
        GlideApp.with(context)
                .load(options.url)
                .apply(requestOptions)
                .thumbnail(placeholder(context, options))
                .into(imageView);
    }

    private static RequestBuilder<Drawable> placeholder(Context context, ZImgLoaderListener.Options options) {
        return placeholder(context, options, R.drawable.default_head);
    }

    /**
     * Repeats the shape and blur logic of load, loadByte and the options overload, so a change to
     * one shape rule has to be made in all four places to keep thumbnail and main image alike.
     */
    private static RequestBuilder<Drawable> placeholder(Context context, ZImgLoaderListener.Options options, int defRes) {
        RequestOptions requestOptions = new RequestOptions();
        if (options.isCircle) {
            requestOptions.circleCrop();
        } else if (options.isRadius) {
            MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCorners(options.radiusSize));
            requestOptions.transform(multi);
        }

        if (options.isBlur) {
            // 高斯模糊
            requestOptions.transform(new ZBlurTransformation());
        }

        // Returns an unstarted request; Glide runs it as the thumbnail of the caller's main
        // request and shows it until the main image is ready.
        return GlideApp.with(context)
                .load(defRes)
                .apply(requestOptions);
    }

}
