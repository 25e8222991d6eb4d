package app.iview;

import android.content.Intent;

/**
 * Told of the results the hosting activity receives.
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
