package com.app.presenter;

import com.bumptech.glide.request.RequestOptions;

/**
 * The load options of the app's request manager (ImageRequestManager).
 */
public class ImageRequestOptions extends RequestOptions {
}
