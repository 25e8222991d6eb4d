/*
 * Holds a selection flag together with a list of picked media entries. With the empty constructor
 * the flag stays false and the list null.
 */
package app.picture;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class SelectedMedia {
    public boolean selected;
    public List<LocalMedia> mediaList;

    public SelectedMedia(){

    }
    public SelectedMedia(boolean selected, List<LocalMedia> mediaList) {
        this.selected = selected;
        this.mediaList = mediaList;
    }
}
