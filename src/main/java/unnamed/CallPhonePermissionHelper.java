/*
 * Gates CourseDetailActivity.callCoach behind the CALL_PHONE runtime permission.
 * requestCallPermission either calls straight through or asks the system using request code 0.
 * handlePermissionResult, fed from the activity's result callback, finishes the same flow for that
 * code.
 */
package unnamed;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.evvirio.student.home.activity.course.CourseDetailActivity;

/**
 * CallPhonePermissionHelper 通话权限帮助类
 */
public final class CallPhonePermissionHelper {

    private static final String[] permissions = new String[]{Manifest.permission.CALL_PHONE};


    /**
     * 已有通话权限时直接拨打电话，否则申请权限
     */
    public static void requestCallPermission(CourseDetailActivity target) {
        if (PermissionUtils.hasPermissions(target, permissions)) {
            target.callCoach();
        } else {
            // Request code 0 must match the case in handlePermissionResult. The grant or denial
            // arrives later through the activity, not here.
            ActivityCompat.requestPermissions(target, permissions, 0);
        }
    }

    /**
     * 处理权限请求结果，在 Activity 的 onRequestPermissionsResult 中调用
     */
    public static void handlePermissionResult(CourseDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.callCoach();
                } else {
                    target.onCallPermissionDenied();
                }
                break;
            // Other request codes are ignored, leaving them to the activity's own handling.
            default:
                break;
        }
    }

}
