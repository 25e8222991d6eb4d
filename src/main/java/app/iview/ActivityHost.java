package app.iview;

import android.content.Intent;

/**
 * A screen that can start another for a result.
 */
public interface ActivityHost {
    void startActivityForResult(Intent intent, int requestCode);
}
