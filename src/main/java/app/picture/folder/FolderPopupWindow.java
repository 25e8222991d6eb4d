/*
 * Drop-down popup listing local media folders in a `RecyclerView` through `FolderAdapter`, with a
 * dimmed background and an external arrow icon that turns up when shown and down when dismissed.
 * The constructor resolves the arrow drawables and the popup height, then `initViews` wires the
 * list and click-to-dismiss. `setArrowImage` must be called before `showAsDropDown` or `dismiss`,
 * since both set that image. `updateFolders` and `updateSelectedCounts` refill the adapter, and
 * `getFolder`, `getFolders` and `isEmpty` read back from it.
 */
package app.picture.folder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import app.picture.adapter.FolderAdapter;
import app.picture.callback.SelectionResultListener;
import com.luck.picture.lib.tools.AnimUtils;
import app.picture.tools.AttrUtils;
import com.luck.picture.lib.tools.ScreenUtils;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.List;

public class FolderPopupWindow extends PopupWindow {
    /**
     * Cap for the folder list's height, 60% of the screen height: for example, 1200 px on a 2000
     * px screen.
     */
    public int popupHeight;
    public int configMode;
    /**
     * Lets `dismiss` return at once when called again while `super.dismiss` is in progress.
     */
    public boolean dismissing = false;
    public Context context;
    public View rootView;
    public View contentView;
    public View backgroundView;
    public RecyclerView folderList;
    public FolderAdapter folderAdapter;
    public ImageView arrowImage;
    public Drawable arrowUpDrawable;
    public Drawable arrowDownDrawable;
    public PictureSelectionConfig config;

    public FolderPopupWindow(Context context, PictureSelectionConfig config) {
        this.context = context;
        this.config = config;
        // Copied so that `updateFolders` can pass the choose mode to the adapter each time the
        // folders change.
        this.configMode = config.chooseMode;
        contentView = LayoutInflater.from(context).inflate(R.layout.picture_window_folder, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PictureThemeWindowStyle);
        // With focusable and outside-touchable set, a touch outside the popup closes it through
        // `dismiss`.
        setFocusable(true);
        setOutsideTouchable(true);
        this.update();
        // Arrow drawables are chosen in order: non-zero ids in config.style, then fixed drawables when
        // config.isWeChatStyle is set, then config.upResId/downResId or theme attributes. A zero id in config.style leaves
        // that drawable null.
        if (config.style != null) {
            if (config.style.pictureTitleUpResId != 0) {
                this.arrowUpDrawable = ContextCompat.getDrawable(context, config.style.pictureTitleUpResId);
            }
            if (config.style.pictureTitleDownResId != 0) {
                this.arrowDownDrawable = ContextCompat.getDrawable(context, config.style.pictureTitleDownResId);
            }
        } else if (config.isWeChatStyle) {
            this.arrowUpDrawable = ContextCompat.getDrawable(context, R.drawable.picture_icon_wechat_up);
            this.arrowDownDrawable = ContextCompat.getDrawable(context, R.drawable.picture_icon_wechat_down);
        } else {
            if (config.upResId != 0) {
                this.arrowUpDrawable = ContextCompat.getDrawable(context, config.upResId);
            } else {
                this.arrowUpDrawable = AttrUtils.getAttrDrawable(context, R.attr.picture_arrow_up_icon);
            }
            if (config.downResId != 0) {
                this.arrowDownDrawable = ContextCompat.getDrawable(context, config.downResId);
            } else {
                this.arrowDownDrawable = AttrUtils.getAttrDrawable(context, R.attr.picture_arrow_down_icon);
            }
        }
        // Computed before `initViews` and read only by `updateFolders`.
        this.popupHeight = (int) (ScreenUtils.getScreenHeight(context) * 0.6);
        initViews();
    }

    private  void onRootClick(View view) {
        this.dismiss();
    }

    private  void onBackgroundClick(View view) {
        this.dismiss();
    }

    public void updateFolders(List<LocalMediaFolder> folders) {
        folderAdapter.setConfigMode(configMode);
        folderAdapter.setData(folders);
        ViewGroup.LayoutParams lp = folderList.getLayoutParams();
        // More than 8 folders caps the list at `popupHeight` so that it scrolls; 8 or fewer, or a
        // null list, wrap their content. For example, 9 folders get `popupHeight`.
        lp.height = (folders == null || folders.size() <= 8) ? ViewGroup.LayoutParams.WRAP_CONTENT : popupHeight;
    }

    @Override
    public void dismiss() {
        // A nested call during `super.dismiss` returns here, so the fade and arrow reset run only
        // once.
        if (dismissing) return;
        // The background fades out in 50 ms, quicker than the 250 ms fade-in in `showAsDropDown`.
        backgroundView.animate().alpha(0)
                .setDuration(50)
                .start();
        arrowImage.setImageDrawable(arrowDownDrawable);
        AnimUtils.rotateArrow(arrowImage,false);
        dismissing = true;
        super.dismiss();
        dismissing = false;
    }

    public LocalMediaFolder getFolder(int index) {
        // Returns null for an empty list or an index at or past the end; for example, with 3
        // folders, index 3 gives null.
        if (folderAdapter.getData().size() > 0
                && index < folderAdapter.getData().size()) {
            return (LocalMediaFolder) folderAdapter.getData().get(index);
        }
        return null;
    }

    public List<LocalMediaFolder> getFolders() {
        return folderAdapter.getData();
    }

    public void initViews() {
        backgroundView = contentView.findViewById(R.id.rootViewBg);
        folderAdapter = new FolderAdapter(config);
        folderList = contentView.findViewById(R.id.folder_list);
        folderList.setLayoutManager(new LinearLayoutManager(context));
        folderList.setAdapter(folderAdapter);
        rootView = contentView.findViewById(R.id.rootView);
        backgroundView.setOnClickListener((view) -> { onBackgroundClick(view);});
        // Below API 21 a click on the root view also dismisses; on newer versions only the
        // background gets a click listener here.
        if (Build.VERSION.SDK_INT < 21) {
            rootView.setOnClickListener((view) -> {onRootClick(view); });
        }
    }

    public boolean isEmpty() {
        return folderAdapter.getData().size() == 0;
    }

    public void setArrowImage(ImageView arrowImage) {
        this.arrowImage = arrowImage;
    }

    /**
     * The listener is stored on the adapter, which exists only once the constructor has run
     * `initViews`.
     */
    public void setOnFolderSelectedListener(SelectionResultListener listener) {
        this.folderAdapter.setOnItemClickListener(listener);
    }

    /**
     * Every folder is first reset with setCheckedNum(0). It gets setCheckedNum(1) if a selected item's getParentFolderName() equals the
     * folder's getName(), or if the folder's getBucketId() is -1. With no selected items, every folder stays at 0.
     * Any exception is printed and swallowed.
     */
    public void updateSelectedCounts(List<LocalMedia> selectedImages) {
        try {
            List<LocalMediaFolder> folders = this.folderAdapter.getData();
            int folderCount = folders.size();
            int selectCount = selectedImages.size();
            for (int i = 0; i < folderCount; i++) {
                LocalMediaFolder folder = folders.get(i);
                folder.setCheckedNum(0);
                for (int j = 0; j < selectCount; j++) {
                    LocalMedia media = selectedImages.get(j);
                    if (folder.getName().equals(media.getParentFolderName()) || folder.getBucketId() == -1) {
                        folder.setCheckedNum(1);
                        break;
                    }
                }
            }
            // The same list, now with updated counts, is passed back through `setData` to the
            // adapter.
            this.folderAdapter.setData(folders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Any exception while showing or animating is printed and swallowed.
        try {
            // On API 24 exactly, the popup is placed with `showAtLocation` at x 0 and at a y equal
            // to the anchor's top in the window plus its height, just below the anchor; other
            // versions use the default drop-down.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
            } else {
                super.showAsDropDown(anchor);
            }
            dismissing = false;
            arrowImage.setImageDrawable(arrowUpDrawable);
            AnimUtils.rotateArrow(arrowImage,true);

            // The background fades in over 250 ms after a 250 ms delay.
            backgroundView.animate().alpha(1)
                    .setDuration(250)
                    .setStartDelay(250)
                    .start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
