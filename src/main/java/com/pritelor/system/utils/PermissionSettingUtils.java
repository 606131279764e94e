package com.pritelor.system.utils;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

public class PermissionSettingUtils {

    public static class LocationSettingDialog extends DialogFragment {
        public static LocationSettingDialog newInstance() {
            return new LocationSettingDialog();
        }
    }

    public static void requestPermission(Activity activity) {
    }

    public static boolean isPermissionGranted(String[] permissions, int[] grantResults) {
        return false;
    }
}
