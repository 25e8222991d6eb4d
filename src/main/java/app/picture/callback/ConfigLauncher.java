/*
 * Starts a picture selection from a Context with the given config and request code.
 */
package app.picture.callback;

import android.content.Context;

import com.luck.picture.lib.config.PictureSelectionConfig;

public interface ConfigLauncher {

    void launch(Context context, PictureSelectionConfig selectionConfig, int requestCode);
}
