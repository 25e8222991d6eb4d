/*
 * Receives the result of the retry started by RetryLoadRunnable. Success hides the progress bar of
 * the row that failed first; failure is only logged, so no further retry follows.
 */
package app.chat;

import android.view.View;

import com.app.model.net.RequestDataCallback;
import com.app.util.MLog;
import com.module.onlineservice.R;

class RetryImageCallback extends RequestDataCallback<Boolean> {
    final RetryLoadRunnable retryLoadRunnable;

    public RetryImageCallback(RetryLoadRunnable retryLoadRunnable) {
        this.retryLoadRunnable = retryLoadRunnable;
    }

    @Override
    public void dataCallback(Boolean success) {
        MLog.i("dorian", "图片加载结果:" + success);
        if (success != null && success) {
            retryLoadRunnable.imageLoadCallback.holder.setVisibility(R.id.pb_image_load_state, View.INVISIBLE);
        }
    }
}
