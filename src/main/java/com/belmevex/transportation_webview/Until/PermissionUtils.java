/*
 * Asks for runtime permissions, each under a request code that comes back to the activity's
 * onRequestPermissionsResult. Every method follows one pattern. When the system advises a
 * rationale, a OneButtonDialog with the given title and text is shown, and the request is made
 * only from its OK button. Otherwise the request is made at once. Results arrive asynchronously,
 * so callers match them by request code.
 */
package com.belmevex.transportation_webview.Until;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {


    /**
     * Callers compare these codes in onRequestPermissionsResult, so each request kind needs its
     * own value; MainActivity waits for MY_PERMISSIONS_REQUEST_READ_PHONE.
     */
    public static final int MY_PERMISSIONS_REQUEST_FINE_LOCATION = 98;

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;

    public static final int MY_PERMISSIONS_REQUEST_READ_PHONE = 100;

    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 101;

    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 102;



    /**
     * Coarse and fine location are handled one after the other without waiting for the first
     * result, and both report under MY_PERMISSIONS_REQUEST_LOCATION, so the caller must read the
     * permissions array to tell them apart.
     */
    public static void requestPermissionLocation(final Activity activity, String title, String content) {
        // The rationale flag is true only after an earlier denial without "don't ask again"; a
        // first request or a permanent denial goes straight to the system prompt.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            OneButtonDialog dialog = new OneButtonDialog(activity,
                    title, content);
            dialog.setClickListener(new Runnable() {
                @Override
                public void run() {
                    // Sent only from OK; the dialog is cancelable by default, so backing out of it
                    // sends no request.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                            MY_PERMISSIONS_REQUEST_LOCATION);
                }
            });
            dialog.show();
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }

        // Runs regardless of the first block's outcome, so a second dialog or prompt may follow at
        // once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            OneButtonDialog dialog = new OneButtonDialog(activity,
                    title, content);
            dialog.setClickListener(new Runnable() {
                @Override
                public void run() {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_PERMISSIONS_REQUEST_LOCATION);
                }
            });
            dialog.show();
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    public static void requestPermissionReadPhone(final Activity activity, String title, String content) {
        // The dialog appears only when a rationale is advised for both READ_PHONE_STATE and coarse
        // location; either way only READ_PHONE_STATE is requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.READ_PHONE_STATE)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION)) {
            OneButtonDialog dialog = new OneButtonDialog(activity,
                    title, content);
            dialog.setClickListener(new Runnable() {
                @Override
                public void run() {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            MY_PERMISSIONS_REQUEST_READ_PHONE);


                }
            });
            dialog.show();
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    MY_PERMISSIONS_REQUEST_READ_PHONE);
        }
    }

    /**
     * Same pattern for CALL_PHONE under code 101.
     */
    public static void requestPermissionCallPhone(final Activity activity, String title, String content) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.CALL_PHONE)) {
            OneButtonDialog dialog = new OneButtonDialog(activity,
                    title, content);
            dialog.setClickListener(new Runnable() {
                @Override
                public void run() {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE);
                }
            });
            dialog.show();
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_CALL_PHONE);
        }
    }

    /**
     * Fine location alone, under code 98 rather than the 99 that requestPermissionLocation uses.
     */
    public static void requestPermissionFineLocation(final Activity activity, String title, String content) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            OneButtonDialog dialog = new OneButtonDialog(activity,
                    title, content);
            dialog.setClickListener(new Runnable() {
                @Override
                public void run() {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            MY_PERMISSIONS_REQUEST_FINE_LOCATION);


                }
            });
            dialog.show();
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_FINE_LOCATION);
        }
    }



}
