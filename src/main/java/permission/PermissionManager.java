/*
 * Keeps one shared instance that checks permissions against the app context and asks for the
 * missing ones through the activity on top. Each request takes a fresh code. Under that code, its
 * callback and its required flag wait in two maps until the activity forwards the system's answer
 * to onRequestPermissionsResult. That method removes both entries and reports the outcome. When no
 * dialog is needed, the answer comes before the request call returns.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.app.model.RuntimeData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions from the screen on top; the screen hands the answer back through
 * onRequestPermissionsResult.
 */
public class PermissionManager {
    public static final String[] APP_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA};
    public static final String[] CONTACT_PERMISSIONS = {Manifest.permission.READ_CONTACTS};

    private static PermissionManager instance;
    /**
     * Codes count up from 100 for every request, including those answered at once, so requests
     * still waiting keep separate map entries.
     */
    private int nextCode = 100;
    private final Map<Integer, PermissionCallback> callbacks = new HashMap<>();
    private final Map<Integer, Boolean> required = new HashMap<>();

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(RuntimeData.getInstance().getContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With required set, all the app's permissions; otherwise location alone.
     */
    public boolean hasAllPermissions(boolean required) {
        // Without required, only fine location is checked, so this can give true while other app
        // permissions are missing.
        for (String permission : required ? APP_PERMISSIONS : new String[]{Manifest.permission.ACCESS_FINE_LOCATION}) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The app's permissions; with required set, one the user will never be asked for again ends in
     * onForceDenied.
     */
    public void requestPermissions(PermissionCallback callback, boolean required) {
        request(APP_PERMISSIONS, callback, required);
    }

    public void requestContacts(PermissionCallback callback) {
        request(CONTACT_PERMISSIONS, callback, false);
    }

    public void requestContacts(PermissionCallback callback, boolean required) {
        request(CONTACT_PERMISSIONS, callback, required);
    }

    private void request(String[] permissions, PermissionCallback callback, boolean isRequired) {
        // A code is taken even when no dialog follows, so answers given at once also carry one.
        int code = nextCode++;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                missing.add(permission);
            }
        }
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        // When everything is already granted, success is reported at once. This check comes before
        // the activity check, so it needs no activity on screen.
        if (missing.isEmpty()) {
            callback.onPermissionsGranted(code);
            return;
        }
        // With no activity on top, nothing can be asked. The missing permissions are reported as
        // denied, and because toInfos gets no activity, none of them is marked never-ask-again, so
        // onForceDenied does not follow here.
        if (activity == null) {
            callback.onPermissionsDenied(code, toInfos(missing, null));
            return;
        }
        // The maps are filled before the system request, so the later result finds its callback
        // and flag.
        callbacks.put(code, callback);
        required.put(code, isRequired);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), code);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Both entries are removed before the null check, so an unknown or repeated code does
        // nothing and entries do not build up.
        PermissionCallback callback = callbacks.remove(requestCode);
        Boolean isRequired = required.remove(requestCode);
        if (callback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching entry in grantResults counts as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onPermissionsGranted(requestCode);
            return;
        }
        List<PermissionInfo> infos = toInfos(denied, activity);
        // onPermissionsDenied always comes first. onForceDenied follows at most once, for the
        // first never-ask-again permission, and only when the request was required.
        callback.onPermissionsDenied(requestCode, infos);
        for (PermissionInfo info : infos) {
            if (info.neverAskAgain && Boolean.TRUE.equals(isRequired)) {
                callback.onForceDenied(requestCode);
                return;
            }
        }
    }

    private List<PermissionInfo> toInfos(List<String> denied, Activity activity) {
        List<PermissionInfo> infos = new ArrayList<>();
        for (String permission : denied) {
            // After a denial, having no rationale to show means the user chose not to be asked
            // again.
            boolean never = activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            infos.add(new PermissionInfo(permission, never));
        }
        return infos;
    }
}
