/*
 * Handles the result of loading a message image from its local path. Success hides the row's
 * progress bar. Failure, including a null result, schedules one RetryLoadRunnable on the IO
 * executor, which loads the preview URL instead.
 */
package app.chat;

import android.view.View;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Image;
import com.module.onlineservice.R;

import app.adapter.RecyclerViewHolder;
import executor.AppExecutors;

class ImageLoadCallback extends RequestDataCallback<Boolean> {
    final RecyclerViewHolder holder;
    final Image image;

    public ImageLoadCallback(ChatAdapter chatAdapter, RecyclerViewHolder holder, Image image) {
        this.holder = holder;
        this.image = image;
    }

    @Override
    public void dataCallback(Boolean success) {
        if (success != null && success) {
            holder.setVisibility(R.id.pb_image_load_state, View.INVISIBLE);
        } else {
            AppExecutors.getInstance().getIoExecutor().execute(new RetryLoadRunnable(this));
        }
    }
}
