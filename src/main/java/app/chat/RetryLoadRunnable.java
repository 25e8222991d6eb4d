/*
 * Retries a failed image by loading its preview URL into the same row's image view, with
 * RetryImageCallback handling the result.
 */
package app.chat;

import com.module.onlineservice.R;

class RetryLoadRunnable implements Runnable {
    final ImageLoadCallback imageLoadCallback;

    public RetryLoadRunnable(ImageLoadCallback imageLoadCallback) {
        this.imageLoadCallback = imageLoadCallback;
    }

    @Override
    public void run() {
        imageLoadCallback.holder.getImageLoader().loadWithCallback(imageLoadCallback.image.getPreview_url(), imageLoadCallback.holder.getImageView(R.id.imageview), new RetryImageCallback(this));
    }
}
