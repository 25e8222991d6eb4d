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

import app.compat.DrawableLoader;
import app.picture.adapter.FolderAdapter;
import app.picture.callback.SelectionResultListener;
import app.picture.tools.ArrowAnimator;
import app.picture.tools.AttrUtils;
import app.picture.tools.ScreenUtils;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.List;

/**
 * Folder drop-down. Showing and dismissing it swaps and rotates the arrow image; setArrowImage
 * must be called before either, or arrowImage is null.
 */
public class FolderPopupWindow extends PopupWindow {
    public int popupHeight;
    public int configMode;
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
        this.configMode = config.a;
        contentView = LayoutInflater.from(context).inflate(R.layout.picture_window_folder, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PictureThemeWindowStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        this.update();
        // Arrow drawables are chosen in order: non-zero ids in config.d, then fixed drawables when
        // config.O is set, then config.G0/H0 or theme attributes. A zero id in config.d leaves
        // that drawable null.
        if (config.d != null) {
            if (config.d.F != 0) {
                this.arrowUpDrawable = DrawableLoader.getDrawable(context, config.d.F);
            }
            if (config.d.G != 0) {
                this.arrowDownDrawable = DrawableLoader.getDrawable(context, config.d.G);
            }
        } else if (config.O) {
            this.arrowUpDrawable = DrawableLoader.getDrawable(context, R.drawable.picture_icon_wechat_up);
            this.arrowDownDrawable = DrawableLoader.getDrawable(context, R.drawable.picture_icon_wechat_down);
        } else {
            if (config.G0 != 0) {
                this.arrowUpDrawable = DrawableLoader.getDrawable(context, config.G0);
            } else {
                this.arrowUpDrawable = AttrUtils.getAttrDrawable(context, R.attr.picture_arrow_up_icon);
            }
            if (config.H0 != 0) {
                this.arrowDownDrawable = DrawableLoader.getDrawable(context, config.H0);
            } else {
                this.arrowDownDrawable = AttrUtils.getAttrDrawable(context, R.attr.picture_arrow_down_icon);
            }
        }
        // The list height cap is 60% of the screen. For example, a 2000px screen gives 1200px.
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
        // Eight folders or fewer wrap their content. More than eight are held at popupHeight so
        // the list scrolls.
        lp.height = (folders == null || folders.size() <= 8) ? ViewGroup.LayoutParams.WRAP_CONTENT : popupHeight;
    }

    @Override
    public void dismiss() {
        // The flag stops nested dismiss calls while super.dismiss() runs. It is cleared afterwards
        // so the next dismissal works.
        if (dismissing) return;
        backgroundView.animate().alpha(0)
                .setDuration(50)
                .start();
        arrowImage.setImageDrawable(arrowDownDrawable);
        ArrowAnimator.rotateArrow(arrowImage,false);
        dismissing = true;
        super.dismiss();
        dismissing = false;
    }

    /**
     * A negative index is not checked and must not be passed. An index at or beyond size returns
     * null.
     */
    public LocalMediaFolder getFolder(int index) {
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
        folderList = (RecyclerView) contentView.findViewById(R.id.folder_list);
        folderList.setLayoutManager(new LinearLayoutManager(context));
        folderList.setAdapter(folderAdapter);
        rootView = contentView.findViewById(R.id.rootView);
        backgroundView.setOnClickListener((view) -> { onBackgroundClick(view);});
        // Below API 21, taps on rootView also dismiss the window.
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

    public void setOnFolderSelectedListener(SelectionResultListener listener) {
        this.folderAdapter.setOnItemClickListener(listener);
    }

    /**
     * Every folder is first reset with o(0). It gets o(1) if a selected item's k() equals the
     * folder's g(), or if the folder's a() is -1. With no selected items, every folder stays at 0.
     * Any exception is printed and swallowed.
     */
    public void updateSelectedCounts(List<LocalMedia> selectedImages) {
        try {
            List<LocalMediaFolder> folders = this.folderAdapter.getData();
            int folderCount = folders.size();
            int selectCount = selectedImages.size();
            for (int i = 0; i < folderCount; i++) {
                LocalMediaFolder folder = folders.get(i);
                folder.o(0);
                for (int j = 0; j < selectCount; j++) {
                    LocalMedia media = selectedImages.get(j);
                    if (folder.g().equals(media.k()) || folder.a() == -1) {
                        folder.o(1);
                        break;
                    }
                }
            }
            this.folderAdapter.setData(folders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        try {
            // On API 24 the window is placed with showAtLocation at the anchor's window y plus its
            // height, instead of with showAsDropDown.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                int[] location = new int[2];
                anchor.getLocationInWindow(location);
                showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
            } else {
                super.showAsDropDown(anchor);
            }
            dismissing = false;
            arrowImage.setImageDrawable(arrowUpDrawable);
            ArrowAnimator.rotateArrow(arrowImage,true);

            // The background fades in for 250ms after a 250ms delay. dismiss fades it out over
            // 50ms.
            backgroundView.animate().alpha(1)
                    .setDuration(250)
                    .setStartDelay(250)
                    .start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
