package com.solbeTro.util;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.content.Context;

import androidx.core.content.a_2;

public class PermissionUtils {

    public static boolean hasCameraAndStoragePermissions (Context context){

        return a_2.a(context, Manifest.permission.CAMERA) == PERMISSION_GRANTED &&
                a_2.a(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED;
    }

        public static boolean hasStoragePermission(Context context){
            return a_2.a(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PERMISSION_GRANTED ||
                    a_2.a(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED;
        }
    }
