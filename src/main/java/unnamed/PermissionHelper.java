/*
 * Uses request code 2 to pair a storage permission request with its result, which the activity
 * must forward here. A denied or cancelled request does nothing.
 */
package unnamed;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.evvirio.student.home.activity.InviteFriendActivity;

/**
 * Saving the share picture to the gallery needs WRITE_EXTERNAL_STORAGE: held, the picture is
 * made again (and then saved); asked, the same happens once it is granted.
 */
public final class PermissionHelper {
    private static final int REQUEST_STORAGE = 2;
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionHelper() {
    }

    public static void checkPermissionAndRun(InviteFriendActivity activity) {
        if (PermissionUtils.hasPermissions(activity, STORAGE)) {
            activity.regenerateQr();
        } else {
            // The code REQUEST_STORAGE is what lets onRequestPermissionsResult tell this request
            // apart from others.
            ActivityCompat.requestPermissions(activity, STORAGE, REQUEST_STORAGE);
        }
    }

    public static void onRequestPermissionsResult(InviteFriendActivity activity, int requestCode, int[] grantResults) {
        // Another request code, or any permission not granted, leaves the activity unchanged.
        if (requestCode == REQUEST_STORAGE && PermissionUtils.verifyPermissions(grantResults)) {
            activity.regenerateQr();
        }
    }
}
