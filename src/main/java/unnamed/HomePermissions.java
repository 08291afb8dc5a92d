package unnamed;

import com.evvirio.student.home.fragment.new_home.NewHomeFragment;

/**
 * Request codes 3, 4 and 5 tie each request to its branch in onRequestPermissionsResult, so change
 * them in both places together.
 */
public final class HomePermissions {
    private static final String[] callPhonePermissions = new String[]{"android.permission.CALL_PHONE"};
    private static final String[] locationPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};
    private static final String[] cameraPermissions = new String[]{"android.permission.CAMERA"};

    /**
     * If the check passes, the action starts at once. Otherwise the fragment asks and waits for
     * the result callback.
     */
    public static void requestLocation(NewHomeFragment fragment) {
        if (ua.a(fragment.getActivity(), locationPermissions)) {
            fragment.startLocation();
        } else {
            fragment.requestPermissions(locationPermissions, 4);
        }

    }

    public static void requestCallPhone(NewHomeFragment fragment) {
        if (ua.a(fragment.getActivity(), callPhonePermissions)) {
            fragment.callPhone();
        } else {
            fragment.requestPermissions(callPhonePermissions, 3);
        }

    }

    public static void requestCamera(NewHomeFragment fragment) {
        if (ua.a(fragment.getActivity(), cameraPermissions)) {
            fragment.startQrScan();
        } else {
            fragment.requestPermissions(cameraPermissions, 5);
        }

    }

    /**
     * Only a refused camera request shows an error. Refused call or location requests end quietly,
     * and unknown codes are ignored.
     */
    public static void onRequestPermissionsResult(NewHomeFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3:
                if (ua.a(grantResults)) {
                    fragment.callPhone();
                }
                break;
            case 4:
                if (ua.a(grantResults)) {
                    fragment.startLocation();
                }
                break;
            case 5:
                if (ua.a(grantResults)) {
                    fragment.startQrScan();
                } else {
                    fragment.showCameraPermissionError();
                }
        }
    }
}
