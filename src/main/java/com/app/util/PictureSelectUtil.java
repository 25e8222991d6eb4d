package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.app.model.RuntimeData;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.List;

import app.presenter2.ImageLoaderPresenter;

/**
 * Picking an avatar with the picture picker library: one image (camera allowed, compressed), the
 * result delivered to the current activity under request code 15.
 */
public class PictureSelectUtil {
    public static final int REQUEST_AVATAR = 15;

    /** The picker shows its thumbnails through the app's image loader. */
    private static final ImageEngine IMAGE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            new ImageLoaderPresenter().load(url, imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            new ImageLoaderPresenter().load(url, imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            new ImageLoaderPresenter().load(url, imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            new ImageLoaderPresenter().load(url, imageView);
        }
    };

    public static void selectAvatar() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(IMAGE_ENGINE)
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .isCamera(true)
                .isCompress(true)
                .forResult(REQUEST_AVATAR);
    }

    /** The picked items of a picker result; none when it was cancelled. */
    public static List<LocalMedia> getSelectResult(Intent data) {
        List<LocalMedia> result = data == null ? null : PictureSelector.obtainMultipleResult(data);
        return result == null ? new ArrayList<LocalMedia>() : result;
    }
}
