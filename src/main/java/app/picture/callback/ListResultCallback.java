/*
 * Receives the list of selected media, or a cancellation with no result.
 */
package app.picture.callback;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface ListResultCallback<T extends LocalMedia> {

    void onResult(List<T> result);

    void onCancel();
}
