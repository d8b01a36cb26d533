package com.solbeTro.util;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyLog;
import com.solbeTro.R;
import com.solbeTro.ui.activities.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * State is static and shared by every caller. A set fragment takes precedence over the activity
 * for permission requests and camera launches.
 */
public class PhotoPickerHelper {

    public static String currentPath = "";
    public static Bitmap currentBitmap;
    public static Fragment fragment;
    public static File photoFile;

    /**
     * Shows a permission dialog for camera access.
     * On confirmation, the permission request for {@link android.Manifest.permission#READ_EXTERNAL_STORAGE},
     * {@link android.Manifest.permission#WRITE_EXTERNAL_STORAGE} and {@link android.Manifest.permission#CAMERA}
     * is sent through the current fragment if set, otherwise through a {@link BaseActivity} context
     * on Android M or above.
     *
     * @param context The context used to create the dialog.
     */
    public static void showCameraPermissionDialog(final Context context) {
        // The context must be an Activity, or this cast throws.
        AlertDialog permissionDialog = new AlertDialog.Builder(context).create();
        LayoutInflater li = ((Activity)context).getLayoutInflater();
        View v = li.inflate(R.layout.dialog_request_permission, null);
        ((ImageView)v.findViewById(R.id.iv_permission_icon)).setImageResource(R.drawable.ic_camera);
        permissionDialog.setCustomTitle(v);

        permissionDialog.setCancelable(true);
        permissionDialog.setMessage(context.getString(R.string.accessCamera));

        // Buttons are only available once the dialog is shown, so their text size is set from the
        // show listener.
        permissionDialog.setOnShowListener(dialog -> {
            permissionDialog.getButton(BUTTON_POSITIVE).setTextSize(16f);
            permissionDialog.getButton(BUTTON_NEGATIVE).setTextSize(16f);
        });
        permissionDialog.setButton(BUTTON_POSITIVE, context.getString(R.string.apply), (dialog, which) -> {
            // Code 1 asks for camera and storage. If no fragment is set and the context is not a
            // BaseActivity on M or later, nothing is requested.
            if (fragment != null)
                fragment.requestPermissions(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA}, 1);
            else if (context instanceof BaseActivity)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    ((BaseActivity) context).requestPermissions(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA}, 1);
        });
        // The negative button does nothing beyond the dialog's own dismissal.
        permissionDialog.setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (dialog, which) -> {
        });
        permissionDialog.show();
    }

    /**
     * Shows a permission dialog for gallery access.
     *
     * <p>On confirmation, the permission request for {@link android.Manifest.permission#WRITE_EXTERNAL_STORAGE} and
     * {@link android.Manifest.permission#READ_EXTERNAL_STORAGE} is sent through the current fragment if set,
     * otherwise through a {@link BaseActivity} context on Android M or above.</p>
     *
     * @param context The context used to create the dialog.
     */
    public static void showGalleryPermissionDialog(final Context context) {
        AlertDialog permissionDialog = new AlertDialog.Builder(context).create();
        LayoutInflater li = ((Activity)context).getLayoutInflater();
        View v = li.inflate(R.layout.dialog_request_permission, null);
        ((ImageView)v.findViewById(R.id.iv_permission_icon)).setImageResource(R.drawable.ic_folder);
        permissionDialog.setCustomTitle(v);
        permissionDialog.setCancelable(true);
        permissionDialog.setMessage(context.getString(R.string.accessGallery));

        permissionDialog.setOnShowListener(dialog -> {
            permissionDialog.getButton(BUTTON_POSITIVE).setTextSize(16f);
            permissionDialog.getButton(BUTTON_NEGATIVE).setTextSize(16f);
        });
        permissionDialog.setButton(BUTTON_POSITIVE, context.getString(R.string.apply), (dialog, which) -> {
            // Code 2 asks for storage only and follows the same fragment-then-activity fallback.
            if (fragment != null)
                fragment.requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 2);
            else if (context instanceof BaseActivity)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    ((BaseActivity) context).requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, 2);
        });
        permissionDialog.setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (dialog, which) -> {
        });
        permissionDialog.show();
    }


    /**
     * Handles the result of the camera and gallery intents.
     * When a new image is selected or captured, it resizes, rotates, and saves the image.
     * If the intent carries the "EXTRA_CAMERA" extra, the camera is opened instead.
     *
     * @param data       The intent data containing the image URI; null or without a URI for a
     *                   captured photo.
     */
    public static void onActivityResult(final Context context, final int requestCode, final int resultCode, final Intent data) {

        // Codes 1, 2 and 5 share handling. An Intent with a uri is a gallery pick, one with
        // EXTRA_CAMERA a camera redirect; otherwise RESULT_OK is a camera capture, whether the
        // camera app returned no Intent or one without a uri.
        if (requestCode == 1 || requestCode == 2 || requestCode == 5) {
            if (data != null && (data.hasExtra("EXTRA_CAMERA") || data.getData() != null)) {
                if (data.hasExtra("EXTRA_CAMERA")) {
                    // The camera is relaunched with the same request code and replaces photoFile;
                    // its result arrives in a later call.
                    setPhotoFile(openCamera(context, requestCode));
                    return;
                }
                Uri uri = data.getData();
                if (uri != null){
                    String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
                    // A row must have the DATA column, or getColumnIndexOrThrow throws. No cursor
                    // or no row names no file, and the pick is ignored.
                    Cursor cursor = context.getContentResolver().query(uri,filePathColumn, null, null, null);
                    if (cursor == null) return;
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        return;
                    }
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String imagePath = cursor.getString(columnIndex);
                    cursor.close();
                    setCurrentPath(imagePath);
                    processSelectedImage(context, imagePath, uri);
                }
            } else if (resultCode == Activity.RESULT_OK) {
                // photoFile must already be set by openCamera (or restored by BaseActivity after
                // the process was killed), because a capture returns no uri to locate the picture.
                processCapturedImage(context, getPhotoFile().getAbsolutePath());
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Code 3 is handled only as a successful capture.
            processCapturedImage(context, getPhotoFile().getAbsolutePath());
        }
    }


    /**
     * Creates an image file where the captured photo will be saved.
     *
     * @return A {@link File} object referencing the newly created image file.
     * @throws IOException If an error occurs during file creation.
     */
    public static File createImageFile(final Context context) throws IOException {
        // The English locale keeps ASCII digits in the file name. createTempFile adds a unique
        // suffix, so captures within the same second do not collide.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES) + "/EN_ROUTE"
        );
        // The result of mkdirs is not checked. If the folder still does not exist, createTempFile
        // throws IOException.
        if (!storageDir.exists())
            storageDir.mkdirs();

        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        // The file is scanned while still empty, before the camera writes into it.
        MediaScannerConnection.scanFile(context,
            new String[]{image.getPath()}, new String[]{"image/*"}, null);
        return image;
    }

    public static File getPhotoFile() {
        return photoFile;
    }

    /**
     * Returns null when the query yields no cursor or no row. The cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs){

        String[] filePathColumn = { MediaStore.Images.Media.DATA};

        Cursor cursor = null;

        try{
            cursor = context.getContentResolver().query(uri, filePathColumn, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()){
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(columnIndex);
            }
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return null;
    }

    public static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null)
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return null;
    }

    /**
     * Resolves a file system path for the given Uri, or null if it cannot be resolved.
     */
    public static String getFilePathFromUri(Context context,Uri uri) {
        // Below KitKat, no path is ever resolved.
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isKitKat) {
            if (DocumentsContract.isDocumentUri(context, uri)){
                if (isExternalStorageDocument(uri)){
                    String docId = DocumentsContract.getDocumentId(uri);
                    // Document ids have the form "type:rest". Only the "primary" volume resolves;
                    // other volumes fall through to null.
                    String[] split = docId.split(":");
                    String type = split[0];
                    if ("primary".equalsIgnoreCase(type)) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                }else if (isDownloadsDocument(uri)){
                    String id = DocumentsContract.getDocumentId(uri);
                    // The document id must be numeric, or Long.valueOf throws
                    // NumberFormatException.
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    return getDataColumn(context, uri, null, null);

                }else if(isMediaDocument(uri)){
                    String docId = DocumentsContract.getDocumentId(uri);
                    String[] split = docId.split(":");
                    String type = split[0];

                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // "_id=?" is bound to the part of the document id after the colon.
                    return getDataColumn(context, contentUri, "_id=?", new String[]{ split[1] });
                }
            }else if ("content".equalsIgnoreCase(uri.getScheme())){
                if (isGooglePhotosUri(uri)) {
                    // For Google Photos Uris, the last path segment is returned as the path.
                    return uri.getLastPathSegment();
                }
                return getDataColumn(context, uri, null, null);
            }else if ("file".equalsIgnoreCase(uri.getScheme())){
                return uri.getPath();
            }
        }
        return null;
    }

    private static boolean isDownloadsDocument(Uri uri) {

        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    private static boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Launches the camera application to take a photo into a newly created file.
     *
     *
     * @return the file the photo will be written to, or null if the camera could not be started
     */
    public static File openCamera(final Context context, int requestCode){
        // Returns the target file, or null when no camera app resolves the Intent or the file
        // cannot be created.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            // A failed file creation is swallowed here and leaves photoFile null, so no camera is
            // launched.
            try {
                photoFile = createImageFile(context);
            } catch (IOException ex) {
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", photoFile)
                    : Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // If neither a fragment nor a BaseActivity is available, the camera is not
                // started, yet the file is still returned.
                if (fragment != null)
                    fragment.startActivityForResult(takePictureIntent, requestCode);
                else if (context instanceof BaseActivity)
                    ((BaseActivity)context).startActivityForResult(takePictureIntent, requestCode);
                Log.w(VolleyLog.TAG, "openCamera: "+ photoFile.getAbsolutePath());
                return photoFile;
            }
        }
        return null;
    }

    /**
     * Processes an image selected from the gallery. The image is resized, and its orientation is adjusted
     * based on metadata from the image file.
     *
     * @param imagePath The file path of the selected image.
     * @param uri       The content URI of the selected image.
     */

    public static void processSelectedImage(Context context, String imagePath, Uri uri) {
        try {
            // Retrieve and resize the bitmap from the selected image
            currentBitmap = new BitmapDecoder().decodeSampledBitmap(imagePath);
            // Check the orientation of the image and rotate it if necessary
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            // Only the three rotation orientations are applied; mirrored EXIF orientations are
            // left as decoded.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                matrix.postRotate(90);
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                matrix.postRotate(180);
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                matrix.postRotate(270);
            // The matrix is applied to the already sampled bitmap, with filtering on.
            currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(),
                    currentBitmap.getHeight(), matrix, true);
            currentPath = imagePath;

            // The processed picture goes to a new file in the app's cache, so the user's own
            // picture stays as it is; the upload then takes that copy. If this fails, the catch
            // leaves photoFile as it was and currentPath on the original.
            File myFile = File.createTempFile("picked_", "_" + new File(imagePath).getName(), context.getCacheDir());
            photoFile = ImageFileUtils.saveBitmap(myFile, currentBitmap);
            currentPath = photoFile.getPath();
            System.out.println("------selected bitmap---- " + ImageFileUtils.describeBitmap(currentBitmap));
            System.out.println("------selected file---- " + photoFile.length() / 1024L + " Kb");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Processes an image captured by the camera. The image is resized, and its orientation is adjusted
     * based on metadata from the image file.
     *
     * @param imagePath The file path of the captured image.
     */
    public static void processCapturedImage(Context context, String imagePath) {
        // Unlike the gallery path, every failure here is swallowed without a trace. photoFile then
        // stays as set by openCamera.
        try {
            // Retrieve and resize the bitmap from the captured image
            currentBitmap = new BitmapDecoder().decodeSampledBitmap(imagePath);
            // Check the orientation of the image and rotate it if necessary
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                matrix.postRotate(90);
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                matrix.postRotate(180);
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                matrix.postRotate(270);
            currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(),
                    currentBitmap.getHeight(), matrix, true);
            currentPath = imagePath;

            // The rotated bitmap is handed to saveBitmap together with the captured file's own
            // path.
            photoFile = ImageFileUtils.saveBitmap(new File(currentPath),currentBitmap);
            System.out.println("------selected file---- " + photoFile.length() / 1024L + " Kb");
        } catch (Exception e) {
        }
    }

    public static void setPhotoFile(File photoFile) {
        PhotoPickerHelper.photoFile = photoFile;
    }

    public static void setCurrentPath(String currentPath) {
        PhotoPickerHelper.currentPath = currentPath;
    }
}
