package com.pritelor.system.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.pritelor.system.R;

/**
 * Location permission and location setting helpers of the location screen.
 */
public class PermissionSettingUtils {

    /**
     * Request code of the location permission request, handled by LocationFinder.
     */
    public static final int LOCATION_PERMISSION_REQUEST = 400;

    /**
     * Tells the user that location is off and opens the device's location settings on request.
     */
    public static class LocationSettingDialog extends DialogFragment {
        public static LocationSettingDialog newInstance() {
            return new LocationSettingDialog();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.location_setting_title)
                    .setMessage(R.string.location_setting_message)
                    .setPositiveButton(R.string.location_setting_open, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        }
    }

    /**
     * Asks for fine location; the answer comes back with LOCATION_PERMISSION_REQUEST.
     */
    public static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
    }

    /**
     * True when there is a result for every permission asked and each was granted.
     */
    public static boolean isPermissionGranted(String[] permissions, int[] grantResults) {
        if (grantResults.length < permissions.length || grantResults.length == 0) {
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
