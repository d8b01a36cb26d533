/*
 * Checks runtime permissions without requesting them. The camera check needs both the camera and
 * read-storage permissions granted, while the storage check passes if either read or write storage
 * is granted.
 */
package com.solbeTro.util;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    public static boolean hasCameraAndStoragePermissions (Context context){

        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED;
    }

        public static boolean hasStoragePermission(Context context){
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED;
        }
    }
