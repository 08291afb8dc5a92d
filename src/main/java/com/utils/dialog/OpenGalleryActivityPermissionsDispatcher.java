/*
 * Gates OpenGalleryActivity's camera behind the camera and external storage permissions.
 * openCameraWithPermissionCheck opens the camera at once if both are held, and otherwise requests
 * them with code 0. The activity forwards the answer to onRequestPermissionsResult, which opens
 * the camera if PermissionUtils.verifyPermissions accepts the results, or else calls
 * cameraPermissionDenied.
 */
package com.utils.dialog;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import unnamed.PermissionUtils;

final class OpenGalleryActivityPermissionsDispatcher {
  private static final int REQUEST_OPENCAMERA = 0;

  private static final String[] PERMISSION_OPENCAMERA = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Holds only static methods and is never instantiated.
   */
  private OpenGalleryActivityPermissionsDispatcher() {
  }

  static void openCameraWithPermissionCheck(@NonNull OpenGalleryActivity target) {
    if (PermissionUtils.hasPermissions(target, PERMISSION_OPENCAMERA)) {
      target.openCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
    }
  }

  static void onRequestPermissionsResult(@NonNull OpenGalleryActivity target, int requestCode, @NonNull int[] grantResults) {
      // Results for any other request code are ignored here.
      if (requestCode == REQUEST_OPENCAMERA) {
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.openCamera();
        } else {
          target.cameraPermissionDenied();
        }
        return;
      }
  }
}
