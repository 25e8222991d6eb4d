package com.app.presenter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * An image load of the app's request manager (ImageRequestManager).
 */
public class ImageRequest<T> extends RequestBuilder<T> {
    public ImageRequest(Glide glide, RequestManager requestManager, Class<T> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
