/*
 * Static helpers for UI feedback and device tasks: showing and dismissing the progress dialog used
 * by network requests, toasts, finding the calling code for the SIM's country, and starting a file
 * download after a storage-permission check. The dialog helpers check isShowing, so a repeated
 * show or dismiss does nothing.
 */
package com.solbeTro.util;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.solbeTro.R;
import com.solbeTro.helpers.downloadFile.DownloadService;

public class AppUtils {
    public static String getCountryCallingCode(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's ISO country code is uppercased to match the second field of each entry; for
        // example, "eg" becomes "EG".
        String countryId = tm.getSimCountryIso().toUpperCase();
        String[] countryCodes = activity.getResources().getStringArray(R.array.CountryCodes);
        String countryCallCode = "";

        // each entry is "<calling code>,<ISO country code>"
        for (String entry : countryCodes) {
            String[] parts = entry.split(",");
            if (parts[1].trim().equals(countryId.trim())) {
                countryCallCode = parts[0];
                break;
            }
        }
        // If no entry matches, the result is just "+". An entry such as "20,EG" gives "+20".
        return "+" + countryCallCode;
    }
    public static void dismissDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void downloadFile(final Context context, Activity activity,
                                    String url, String extraName, String typeFile,
                                    String extention) {

        // Check if we have an external storage permission to write the file
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Without the write permission nothing is downloaded. On API 23 and above the user is
        // asked, and the result goes to the activity's onRequestPermissionsResult.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                // Ask for permission
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        54654);

            }
        } else {
            Log.w("Download Path", url);
            AppUtils.showToast(context, context.getResources().getString(R.string.start_download)
                    .concat(" ").concat(extraName));

            // The target path is a fixed folder prefix, then extraName, then the extension, so the
            // extension must carry its own dot.
            final Intent downloadIntent = DownloadService.createIntent(context, url, "Wasfaah/" + extraName + extention,
                    extraName, typeFile);

            context.startService(downloadIntent);
        }
    }
    public static void showDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            // The message and the non-cancelable flag are set only when the dialog is not already
            // showing, so the user cannot dismiss it with back while a request runs.
            progressDialog.setMessage(progressDialog.getContext().getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public static void showToastResource(Context context, int resource) {
        Toast.makeText(context, resource, Toast.LENGTH_LONG).show();
    }


    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
