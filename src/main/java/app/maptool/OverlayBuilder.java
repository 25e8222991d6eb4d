/*
 * Fluent builder that takes a Uri and a TouchOverlay callback, then builds a TouchOverlay.
 */
package app.maptool;

import android.net.Uri;

public interface OverlayBuilder {
    TouchOverlay build();
    OverlayBuilder setUri(Uri url);
    OverlayBuilder setCallback(TouchOverlay callback);

}
