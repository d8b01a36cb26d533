/*
 * Bottom sheet with a single save action. It writes a bitmap as a JPEG into a folder on external
 * storage, asks the media scanner to index the file, and then closes. The bitmap travels through a
 * static field set by newInstance, not through arguments. So the sheet saves whichever bitmap the
 * last newInstance call stored, including when the sheet is recreated.
 */
package com.solbeTro.ui.fragments;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.solbeTro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class SaveToGalleryBottomDialogFragment extends BottomSheetDialogFragment {

    private TextView mTvSave;

    public static SaveToGalleryBottomDialogFragment newInstance(Bitmap bitmap) {
        // Every instance shares this static field; each newInstance call replaces the bitmap to be
        // saved.
        bitmaps = bitmap;
        return new SaveToGalleryBottomDialogFragment();
    }

    public static final String TAG = "ActionBottomDialog";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.save_to_gallery_sheet_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    private static Bitmap bitmaps;


    private void init(View view) {
        mTvSave = view.findViewById(R.id.tv_save);
        mTvSave.setOnClickListener(view12 -> {
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/Looklok Business");
            // The mkdirs result is not checked. If the folder cannot be made, opening the stream
            // throws and the failure toast appears.
            myDir.mkdirs();
            // The name uses a random number from 0 to 9999. A name already taken is drawn again,
            // so an earlier image is never replaced.
            File file;
            do {
                file = new File(myDir, "Image-" + new Random().nextInt(10000) + ".jpg");
            } while (file.exists());
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // JPEG at quality 90 out of 100.
                bitmaps.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                Toast.makeText(FacebookSdk.getApplicationContext(), "Downloaded Image Successfully", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(FacebookSdk.getApplicationContext(), "The image could not be saved", Toast.LENGTH_SHORT).show();
            }
            // The scan is requested whether or not the write succeeded. Its callback only logs the
            // path and the resulting URI.
            MediaScannerConnection.scanFile(FacebookSdk.getApplicationContext(), new String[]{file.toString()}, null, (path, uri) -> {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            });
            // The sheet closes after either outcome.
            dismiss();
        });
    }
}
