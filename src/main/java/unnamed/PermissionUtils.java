/*
 * Grant checks are gathered here: one for permissions already held, one for a request's results.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * The permission checks of the permission helpers.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** True when every one of the permissions is granted already. */
    public static boolean hasPermissions(Context context, String... permissions) {
        // An empty argument list skips the loop and returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when a permission request's results grant everything asked (and asked something). */
    public static boolean verifyPermissions(int... grantResults) {
        // An empty result array counts as a refusal, so nothing runs on an interrupted request.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
