/*
 * Runs displayPage1AfterPermissionsRequest only once the location and Bluetooth admin permissions
 * are held. The WithCheck entry calls it at once when both are already granted, and otherwise asks
 * the fragment to request them under the request code below. onRequestPermissionsResult, which the
 * fragment forwards, calls it only when that code comes back with every permission granted.
 */
package co.touchlab.pietops.view.fragment;

import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("ConstantConditions")
final class FlicPairFragmentPermissionsDispatcher {

  private static final int REQUEST_DISPLAYPAGE1AFTERPERMISSIONSREQUEST = 1;

  private static final String[] PERMISSION_DISPLAYPAGE1AFTERPERMISSIONSREQUEST = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.BLUETOOTH_ADMIN"};

  private FlicPairFragmentPermissionsDispatcher() { }

  static void displayPage1AfterPermissionsRequestWithCheck(FlicPairFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_DISPLAYPAGE1AFTERPERMISSIONSREQUEST)) {
      target.displayPage1AfterPermissionsRequest();
    } else {
      target.requestPermissions(PERMISSION_DISPLAYPAGE1AFTERPERMISSIONSREQUEST, REQUEST_DISPLAYPAGE1AFTERPERMISSIONSREQUEST);
    }
  }

  static void onRequestPermissionsResult(FlicPairFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_DISPLAYPAGE1AFTERPERMISSIONSREQUEST:
        // For activities targeting below API 23, the real permission state is checked instead, and
        // the call is dropped if either permission is missing.
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < 23 && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_DISPLAYPAGE1AFTERPERMISSIONSREQUEST)) {
            return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.displayPage1AfterPermissionsRequest();
        }
        break;
      default:
        break;
    }
  }
}
