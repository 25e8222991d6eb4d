/*
 * Process-wide holder for one list of picked media, reached through a lazily created single
 * instance so that different screens share it.
 */
package app.media;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择的图片或视频
 */
public class SelectedMediaHolder {

    public static SelectedMediaHolder instance;
    public List<LocalMedia> selectedMedia;

    public static SelectedMediaHolder getInstance() {
        if (instance == null) {
            synchronized (SelectedMediaHolder.class) {
                if (instance == null) {
                    instance = new SelectedMediaHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 清除
     */
    public void clear() {
        // Empties the stored list in place, so anyone holding the same list also sees it empty.
        if (selectedMedia != null) {
            selectedMedia.clear();
        }
    }

    public List<LocalMedia> getSelectedMedia() {
        // When nothing has been set, a new empty list is returned on each call, and additions to
        // it are not kept.
        return selectedMedia == null ? new ArrayList<LocalMedia>() : selectedMedia;
    }

    public void setSelectedMedia(List<LocalMedia> selectedMedia) {
        this.selectedMedia = selectedMedia;
    }
}
