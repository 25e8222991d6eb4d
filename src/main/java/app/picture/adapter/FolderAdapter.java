package app.picture.adapter;

import com.luck.picture.lib.adapter.PictureAlbumDirectoryAdapter;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.List;

import app.picture.callback.SelectionResultListener;

/**
 * The picture library's album list under the names FolderPopupWindow uses.
 */
public class FolderAdapter extends PictureAlbumDirectoryAdapter {

    public FolderAdapter(PictureSelectionConfig config) {
        super(config);
    }

    /** @param chooseMode one of PictureMimeType's ofAll/ofImage/ofVideo/ofAudio values */
    public void setConfigMode(int chooseMode) {
        setChooseMode(chooseMode);
    }

    public void setData(List<LocalMediaFolder> folders) {
        bindFolderData(folders);
    }

    public List<LocalMediaFolder> getData() {
        return getFolderData();
    }

    /** A tap on a folder row reaches the listener with that folder's position, camera flag, bucket id, name and media. */
    public void setOnItemClickListener(SelectionResultListener listener) {
        setOnAlbumItemClickListener(listener::onSelected);
    }
}
