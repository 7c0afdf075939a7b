// Stand-in for the com.vinpin.imageloader library (not served by any registry): only the members this app calls.
package com.vinpin.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Loads images into ImageViews; hands the work on to Glide:
 * {@code ImageLoader.with(ctx).load(res).into(iv)} is {@code Glide.with(ctx).load(res).into(iv)}.
 */
public class ImageLoader {

    private final RequestManager mRequestManager;
    private RequestBuilder<Drawable> mRequest;

    private ImageLoader(RequestManager requestManager) {
        mRequestManager = requestManager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public ImageLoader load(@DrawableRes int resourceId) {
        mRequest = mRequestManager.load(resourceId);
        return this;
    }

    public void into(ImageView imageView) {
        mRequest.into(imageView);
    }
}
