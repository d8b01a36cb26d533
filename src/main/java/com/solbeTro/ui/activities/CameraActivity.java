/*
 * Works as a permission gate for the camera: if camera and storage permission are already held, it
 * finishes at once with RESULT_OK and "EXTRA_CAMERA" set to true; otherwise it shows the
 * permission dialog and stays open.
 */
package com.solbeTro.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.solbeTro.util.PermissionUtils;
import com.solbeTro.util.PhotoPickerHelper;

public class CameraActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PermissionUtils.hasCameraAndStoragePermissions(this)) {
            Intent callback = new Intent();
            callback.putExtra("EXTRA_CAMERA", true);
            setResult(RESULT_OK, callback);
            finish();
        } else {
            PhotoPickerHelper.showCameraPermissionDialog(this);
        }
    }
}
