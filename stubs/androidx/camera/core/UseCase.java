// Stand-in for the camera library's UseCase (androidx.camera:camera-core; no served version of it
// passes Debian's aapt). The app names only the nested callback type, as an option value class.
package androidx.camera.core;

public abstract class UseCase {

    /** Callback of a use case; the app only stores it under a config option. */
    public interface EventCallback {
    }
}
