/*
 * Lets the settings screen place a phone call only once CALL_PHONE is granted. It asks for the
 * permission with request code 0 and places the call when the activity forwards a granted result.
 */
package unnamed;

import android.support.v4.app.ActivityCompat;

import com.evvirio.student.my.activity.SettingActivity;

public final class SettingPermissions {
    private static final String[] callPhonePermissions = new String[]{"android.permission.CALL_PHONE"};

    public static void requestCallPhone(SettingActivity settingActivity) {
        if (PermissionUtils.hasPermissions(settingActivity, callPhonePermissions)) {
            settingActivity.callPhone();
        } else {
            ActivityCompat.requestPermissions(settingActivity, callPhonePermissions, 0);
        }

    }

    public static void onRequestPermissionsResult(SettingActivity settingActivity, int requestCode, int[] grantResults) {
        // A denial, or any other request code, is ignored without feedback.
        if (requestCode == 0 && PermissionUtils.verifyPermissions(grantResults)) {
            settingActivity.callPhone();
        }

    }
}
