/*
 * Notified when the media list is replaced, when one item changes with a type code, or when all
 * media are cleared.
 */
package app.picture.callback;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface MediaEventListener<T extends LocalMedia> {

    void onMediaListChanged(List<T> list);

    void onMediaItemChanged(T media, int type);

    void onMediaCleared();
}
