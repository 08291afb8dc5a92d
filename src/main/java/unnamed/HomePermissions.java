/*
 * Puts three home-screen actions behind runtime permissions: phoning, locating and QR scanning.
 * Each request method runs its action at once if the permission is already held. Otherwise it asks
 * the fragment to request the permission with a fixed code. onRequestPermissionsResult, fed from
 * the fragment's own callback, maps that code back to the action.
 */
package unnamed;

import com.evvirio.student.home.fragment.new_home.NewHomeFragment;

public final class HomePermissions {
    private static final String[] callPhonePermissions = new String[]{"android.permission.CALL_PHONE"};
    private static final String[] locationPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};
    private static final String[] cameraPermissions = new String[]{"android.permission.CAMERA"};

    public static void requestLocation(NewHomeFragment fragment) {
        if (PermissionUtils.hasPermissions(fragment.getActivity(), locationPermissions)) {
            fragment.startLocating();
        } else {
            // Codes 3, 4 and 5 must match the cases in onRequestPermissionsResult; changing one
            // side alone leaves a grant unanswered.
            fragment.requestPermissions(locationPermissions, 4);
        }

    }

    public static void requestCallPhone(NewHomeFragment fragment) {
        if (PermissionUtils.hasPermissions(fragment.getActivity(), callPhonePermissions)) {
            fragment.callContactPhone();
        } else {
            fragment.requestPermissions(callPhonePermissions, 3);
        }

    }

    public static void requestCamera(NewHomeFragment fragment) {
        if (PermissionUtils.hasPermissions(fragment.getActivity(), cameraPermissions)) {
            fragment.openQrCodeScan();
        } else {
            fragment.requestPermissions(cameraPermissions, 5);
        }

    }

    /**
     * Request codes other than 3, 4 and 5 match no case and do nothing.
     */
    public static void onRequestPermissionsResult(NewHomeFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.callContactPhone();
                }
                break;
            case 4:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.startLocating();
                }
                break;
            // Only the camera case reports a denial; a refused phone or location request ends
            // without feedback.
            case 5:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.openQrCodeScan();
                } else {
                    fragment.onCameraPermissionDenied();
                }
        }
    }
}
