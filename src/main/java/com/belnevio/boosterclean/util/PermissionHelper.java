/*
 * Both public methods go through request. It either asks at once or, when Android says the user
 * has declined before, first shows an indefinite Snackbar with the reason. In that case it asks
 * only after OK is tapped.
 */
package com.belnevio.boosterclean.util;

import android.Manifest;
import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * Asks for one runtime permission at a time; the answer comes to the activity's
 * onRequestPermissionsResult with request code 1 (call log) or 2 (storage).
 */
public class PermissionHelper {

    public static void requestCallLogPermission(Activity activity, View view) {
        request(activity, view, Manifest.permission.READ_CALL_LOG, 1,
                "Call log access is needed to count the calls to clean.");
    }

    public static void requestStoragePermission(Activity activity, View view) {
        request(activity, view, Manifest.permission.READ_EXTERNAL_STORAGE, 2,
                "Storage access is needed to find the files to clean.");
    }

    private static void request(final Activity activity, View view, final String permission,
                                final int requestCode, String reason) {
        // This is true after an earlier denial. On the first request it is false, so the system
        // dialog is requested directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Snackbar.make(view, reason, Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same request as below, put off until the user taps OK. If the
                            // Snackbar goes away without OK, no request is sent and no result
                            // arrives.
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                        }
                    }).show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
