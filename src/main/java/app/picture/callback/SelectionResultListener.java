/*
 * Reports a selection change at a position, with a duration in milliseconds, a preview path and
 * the currently selected media.
 */
package app.picture.callback;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface SelectionResultListener {

    void onSelected(int position, boolean selected, long durationMs, String previewPath,
                    List<LocalMedia> selectedMedia);
}
