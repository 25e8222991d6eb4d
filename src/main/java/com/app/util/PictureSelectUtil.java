/*
 * Opens the PictureSelector gallery for one square-cropped, compressed avatar and reads back what
 * was picked. selectAvatar starts the picker from RuntimeData's current activity; the picked media
 * then arrive in that activity's onActivityResult with REQUEST_AVATAR, where getSelectResult turns
 * the Intent into a list. GlideEngine is the image loader the picker uses to draw its previews.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.app.model.RuntimeData;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Picking pictures with PictureSelector: the avatar picker answers the current activity's
 * onActivityResult with request code 15.
 */
public class PictureSelectUtil {
    public static final int REQUEST_AVATAR = 15;

    /**
     * One picture, cropped square and compressed.
     */
    public static void selectAvatar() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        // Without a current activity there is nothing to start the picker from, so the call does
        // nothing.
        if (activity == null) {
            return;
        }
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.INSTANCE)
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true)
                .withAspectRatio(1, 1)
                .isCompress(true)
                .forResult(REQUEST_AVATAR);
    }

    /**
     * The pictures picked; empty when the picker was left without a choice.
     */
    public static List<LocalMedia> getSelectResult(Intent data) {
        // A null Intent and a null list from PictureSelector both end as a new empty list, so
        // callers can iterate without checks.
        List<LocalMedia> result = data == null ? null : PictureSelector.obtainMultipleResult(data);
        return result == null ? new ArrayList<LocalMedia>() : result;
    }

    public static class GlideEngine implements ImageEngine {
        public static final GlideEngine INSTANCE = new GlideEngine();

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            // The long-image view and the completion callback are not used; the picture is loaded
            // into imageView as in the short form.
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            // centerCrop fills the folder and grid cells without empty margins.
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }
    }
}
