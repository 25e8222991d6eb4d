/*
 * Decodes an image file, given by its path, through BitmapFactory after checking that the path and
 * options are non-null. INSTANCE is a shared loader with no state.
 */
package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util.Checks;

public final class FileBitmapLoader extends BitmapLoader<String> {
    public static final FileBitmapLoader INSTANCE = new FileBitmapLoader();

    @Override
    public Bitmap decode(String data, BitmapFactory.Options ops) {
        Checks.checkParameter(data, "data");
        Checks.checkParameter(ops, "ops");
        return BitmapFactory.decodeFile(data, ops);
    }
}
