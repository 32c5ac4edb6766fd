/*
 * Asks for permissions for one fragment. If every permission is already held, the callback runs at
 * once. Otherwise the callback waits under its request code until the fragment forwards the
 * answer. Ordinary permissions go through the runtime dialog and return through
 * handlePermissionsResult. A set that contains WRITE_SETTINGS opens the system screen instead and
 * returns through handleActivityResult. The fragment must forward both kinds of result for a
 * waiting callback to run, and a refusal removes the callback without calling it.
 */
package permissions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks for permissions on behalf of a fragment and calls back once all of them are granted. A
 * denial ends the flow. WRITE_SETTINGS is no runtime permission: it is granted through the
 * system's write-settings screen.
 */
public class PermissionHelper {
    public static final String[] COMMON_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] CONTACT_PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    public static final String[] SETTINGS_PERMISSIONS = {Manifest.permission.WRITE_SETTINGS};

    private final Fragment fragment;
    /** Callbacks waiting for a permission or write-settings result, by request code. */
    private final Map<Integer, PermissionCallback> pending = new HashMap<>();

    public PermissionHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void request(int requestCode, String[] permissions, PermissionCallback callback) {
        Context context = fragment.requireContext();
        // Starts true and is ANDed with each check, so one missing permission makes the whole set
        // ungranted, while an empty array counts as granted.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= isGranted(context, permission);
        }
        if (granted) {
            callback.onPermissionResult(permissions, PackageManager.PERMISSION_GRANTED);
            return;
        }
        // A second request with the same code replaces the callback still waiting under it.
        pending.put(requestCode, callback);
        // When WRITE_SETTINGS is in the set, only the settings screen opens, and the other
        // permissions in that set are not requested on this path.
        if (Arrays.asList(permissions).contains(Manifest.permission.WRITE_SETTINGS)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            fragment.startActivityForResult(intent, requestCode);
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    public void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // remove means a callback runs at most once per request code, even if a result arrives
        // twice.
        PermissionCallback callback = pending.remove(requestCode);
        // An empty grantResults array comes with an interrupted request, and the callback is then
        // dropped.
        if (callback == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        callback.onPermissionResult(permissions, PackageManager.PERMISSION_GRANTED);
    }

    /** Continues a write-settings request once the user has allowed it. */
    public void handleActivityResult(int requestCode) {
        PermissionCallback callback = pending.remove(requestCode);
        // The activity's result code is not read; canWrite is checked again, so leaving the screen
        // without allowing access leaves the callback uncalled.
        if (callback != null && Settings.System.canWrite(fragment.requireContext())) {
            callback.onPermissionResult(SETTINGS_PERMISSIONS, PackageManager.PERMISSION_GRANTED);
        }
    }

    private static boolean isGranted(Context context, String permission) {
        // WRITE_SETTINGS cannot be checked with checkSelfPermission, so Settings.System.canWrite
        // answers for it.
        if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            return Settings.System.canWrite(context);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public interface PermissionCallback {
        void onPermissionResult(String[] permissions, int grantResult);
    }
}
