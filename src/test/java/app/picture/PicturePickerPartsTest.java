/*
 * Exercises two picture-picker pieces under Robolectric. The first is a folder drop-down window
 * that recounts selected media per folder by matching each media's parent folder name. The second
 * is a photo/video chooser dialog that reports the tapped option to a listener and then removes
 * itself. Both tests first build the themed Host activity, because the window and the dialog are
 * created against that activity.
 */
package app.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.picker.dialog.CameraSelectDialog;
import app.picture.folder.FolderPopupWindow;

/** Picture-picker parts: the album drop-down and the photo/video chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicturePickerPartsTest {

    /** Host with the app's AppCompat theme. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // The theme is set before super.onCreate because AppCompatActivity needs an AppCompat
            // theme in place while it creates its window.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Every folder starts at a checked count of 5, so the zeros asserted later show that
     * updateSelectedCounts resets counts instead of only adding to folders that match.
     */
    private static LocalMediaFolder folder(String name, long bucketId) {
        LocalMediaFolder folder = new LocalMediaFolder();
        folder.setName(name);
        folder.setBucketId(bucketId);
        folder.setCheckedNum(5);
        return folder;
    }

    @Test
    public void folderWindowMarksTheFoldersHoldingSelectedMedia() {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        FolderPopupWindow window = new FolderPopupWindow(activity, PictureSelectionConfig.getCleanInstance());
        List<LocalMediaFolder> folders = new ArrayList<>(Arrays.asList(
                folder("Camera", 1), folder("Screenshots", 2), folder("Download", 3)));
        window.updateFolders(folders);
        LocalMedia media = new LocalMedia();
        media.setParentFolderName("Screenshots");

        // Only "Screenshots" matches the media's parent folder name, so index 1 goes from 5 to 1
        // and the other two folders drop to 0.
        window.updateSelectedCounts(Collections.singletonList(media));

        assertFalse(window.isEmpty());
        assertEquals(0, window.getFolder(0).getCheckedNum());
        assertEquals(1, window.getFolder(1).getCheckedNum());
        assertEquals(0, window.getFolder(2).getCheckedNum());
        // Index 3 is one past the three folders, and getFolder answers null there rather than
        // throwing.
        assertNull(window.getFolder(3));

        window.setArrowImage(new ImageView(activity));
        // The window is anchored to the decor view and then dismissed, to check that isShowing
        // follows both calls.
        window.showAsDropDown(activity.getWindow().getDecorView());
        assertTrue(window.isShowing());
        window.dismiss();
        assertFalse(window.isShowing());
    }

    @Test
    public void cameraChooserReportsPhotoAsZeroAndCloses() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host activity = controller.get();
        CameraSelectDialog dialog = CameraSelectDialog.newInstance();
        // A one-element array lets the lambda write the position back; -1 stays in place if the
        // listener never runs.
        int[] chosen = {-1};
        dialog.setListener((view, position) -> chosen[0] = position);

        dialog.show(activity.getSupportFragmentManager(), "camera");
        // show() only queues a fragment transaction, and executing it creates the dialog so
        // getDialog() is non-null for the click.
        activity.getSupportFragmentManager().executePendingTransactions();
        dialog.getDialog().findViewById(R.id.picture_tv_photo).performClick();
        // Runs the removal the click queued, so isAdded reflects it when asserted.
        activity.getSupportFragmentManager().executePendingTransactions();

        // The photo option is reported as position 0.
        assertEquals(0, chosen[0]);
        assertFalse(dialog.isAdded());
    }
}
