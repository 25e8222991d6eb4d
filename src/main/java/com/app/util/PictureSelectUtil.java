package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.app.model.RuntimeData;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.List;

import app.api.ApiRegistry;

/**
 * Picks pictures with PictureSelector. An avatar is one image (camera allowed, compressed),
 * answered to the current screen's onActivityResult under request code 15.
 */
public class PictureSelectUtil {
    public static final int REQUEST_AVATAR = 15;

    /** Thumbnails in the picker are drawn by the app's image loader. */
    private static final ImageEngine ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            if (url != null && url.startsWith("content://")) {
                ApiRegistry.getImageLoader().loadUri(Uri.parse(url), imageView);
            } else {
                ApiRegistry.getImageLoader().loadUrl(url, imageView);
            }
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            loadImage(context, url, imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            loadImage(context, url, imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            loadImage(context, url, imageView);
        }
    };

    public static void selectAvatar() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ENGINE)
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .isCamera(true)
                .isCompress(true)
                .forResult(REQUEST_AVATAR);
    }

    /** The pictures picked, empty when none came back. */
    public static List<LocalMedia> getSelectResult(Intent data) {
        return PictureSelector.obtainMultipleResult(data);
    }
}
