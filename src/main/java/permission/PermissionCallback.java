package permission;

import java.util.List;

/**
 * The answer to a permission request.
 */
public interface PermissionCallback {
    void onPermissionsGranted(int requestCode);

    void onPermissionsDenied(int requestCode, List<PermissionInfo> result);

    /**
     * A required permission the user chose never to be asked for again.
     */
    void onForceDenied(int requestCode);
}
