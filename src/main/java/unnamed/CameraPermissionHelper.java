package unnamed;

import com.evvirio.student.home.fragment.home.DriveFragment;

public final class CameraPermissionHelper {
  /**
   * handleRequestResult ignores any request code other than this one.
   */
  private static final int CAMERA_PERMISSION_CODE = 1;
  private static final String[] CAMERA_PERMISSION = {"android.permission.CAMERA"};

  /** Check to see we have the necessary permissions for this app, and ask for them if we don't. */
  public static void requestCameraPermission(DriveFragment activity) {
    // If permission is already granted, the scanner opens directly without a prompt.
    if (PermissionUtils.hasPermissions(activity.getActivity(), CAMERA_PERMISSION)) {
      activity.openQrScanner();
    } else {
      activity.requestPermissions(CAMERA_PERMISSION, CAMERA_PERMISSION_CODE);
    }
  }

  /**
   * Takes the fragment's permission result; a denial for this code goes to
   * showCameraPermissionDenied.
   */
  public static void handleRequestResult(DriveFragment activity, int requestCode, int[] result){
    if (requestCode == CAMERA_PERMISSION_CODE) {
      if (PermissionUtils.verifyPermissions(result)) {
        activity.openQrScanner();
      } else {
        activity.showCameraPermissionDenied();
      }
    }
  }
}
