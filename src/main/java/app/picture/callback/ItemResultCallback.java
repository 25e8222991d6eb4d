/*
 * Receives one selected media item of any LocalMedia subtype.
 */
package app.picture.callback;

import com.luck.picture.lib.entity.LocalMedia;

public interface ItemResultCallback<T extends LocalMedia> {

    void onResult(T result);
}
