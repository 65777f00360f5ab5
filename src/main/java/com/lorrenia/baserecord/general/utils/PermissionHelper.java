package com.lorrenia.baserecord.general.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Asks a fragment's runtime permissions and tells its callback how the request went. The fragment
 * hands its onRequestPermissionsResult on to {@link #onRequestPermissionsResult}.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        /** The answer came: the permissions granted (the helper tells whether all are). */
        void onPermissionsGranted(Set<String> permissionsGranted);

        /** None of the permissions was granted. */
        default void onPermissionDenied() {
        }

        /** None of the permissions was granted. */
        default void onPermissionsDenied() {
        }

        /** A permission was refused for good: only the app's settings page can give it now. */
        default void onPermissionSettingsRequested() {
        }
    }

    public interface Callback extends PermissionCallback {
    }

    private static final int DEFAULT_REQUEST_CODE = 1000;

    private final Fragment fragment;
    private final int requestCode;
    private final String[] permissions;
    private PermissionCallback callback;
    private boolean pending;

    private PermissionHelper(Fragment fragment, PermissionCallback callback, int requestCode, String[] permissions) {
        this.fragment = fragment;
        this.callback = callback;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    public static PermissionHelper create(Fragment fragment, PermissionCallback callback, String... permissions) {
        return new PermissionHelper(fragment, callback, DEFAULT_REQUEST_CODE, permissions);
    }

    public static PermissionHelper createWithRequestCode(Fragment fragment, PermissionCallback callback, int requestCode, String... permissions) {
        return new PermissionHelper(fragment, callback, requestCode, permissions);
    }

    /** A helper that asks at once for what is not granted yet. */
    public static PermissionHelper request(Fragment fragment, PermissionCallback callback, String... permissions) {
        PermissionHelper helper = create(fragment, callback, permissions);
        if (!helper.isAllGranted()) {
            helper.requestPermissions();
        }
        return helper;
    }

    public boolean hasPermission(String permission) {
        Context context = fragment.getContext();
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isAllGranted() {
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    public boolean isGranted() {
        return isAllGranted();
    }

    public boolean hasPermissions() {
        return isAllGranted();
    }

    public boolean hasAllPermissions() {
        return isAllGranted();
    }

    /** Whether the system would still explain a refused permission (false once it is refused for good). */
    public boolean shouldShowRationale() {
        for (String permission : permissions) {
            if (!hasPermission(permission) && fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public void requestPermissions() {
        if (fragment.isAdded()) {
            pending = true;
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = this.callback;
        if (requestCode != this.requestCode || callback == null) {
            return;
        }
        pending = false;
        Set<String> granted = new LinkedHashSet<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        if (!granted.isEmpty() || isAllGranted()) {
            callback.onPermissionsGranted(granted);
            return;
        }
        callback.onPermissionDenied();
        callback.onPermissionsDenied();
        if (!shouldShowRationale()) {
            callback.onPermissionSettingsRequested();
        }
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /** A request was made and its answer has not come. */
    public boolean isPending() {
        return pending;
    }

    /** Forgets the callback: an answer that comes later is dropped. */
    public void cancel() {
        callback = null;
    }

    public void clear() {
        cancel();
    }
}
