/*
 * Queues a file download with the system DownloadManager from an IntentService worker. A caller
 * builds the start intent with createIntent, which stores the URL, the destination path, the title
 * and the MIME type as string extras. onHandleIntent reads those extras back under the same keys
 * and hands them to startDownload. startDownload builds one DownloadManager.Request and enqueues
 * it. The service's work ends once the request is enqueued: the transfer and its notification are
 * then run by the system download service.
 */
package com.solbeTro.helpers.downloadFile;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.util.Objects;

public class DownloadService extends IntentService {
    public DownloadService() {
        super("DownloadService");
    }

    /**
     * These keys are shared by createIntent and onHandleIntent, so renaming one on only one side
     * makes getStringExtra return null for that value.
     */
    private static final String DOWNLOAD_PATH = "download_path";
    private static final String DESTINATION_PATH = "destination_path";
    private static final String FILE_NAME = "file_name";
    private static final String FILE_TYPE = "file_type";

    // Can be used when firing intent to this service
    public static Intent createIntent(Context context, String downloadPath, String destinationPath, String fileName, String fileType) {
        return new Intent(context, DownloadService.class)
                .putExtra(DOWNLOAD_PATH, downloadPath)
                .putExtra(DESTINATION_PATH, destinationPath)
                .putExtra(FILE_NAME, fileName)
                .putExtra(FILE_TYPE, fileType);
    }

    /**
     * destinationPath is a sub-path under the public Downloads directory, for example "docs/a.pdf"
     * is saved as Downloads/docs/a.pdf, while fileName only sets the notification title.
     */
    private void startDownload(String downloadPath, String destinationPath, String fileName, String fileType, String token) {
        try {
            Uri uri = Uri.parse(downloadPath); // URL of the file to download.
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);  // Tell on which network you want to download file.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);  // Shows a notification while downloading and after completion.
            request.setVisibleInDownloadsUi(true);
            Log.w("jdoe_download",downloadPath);
            request.setTitle(fileName); // Title for notification.
            request.setMimeType(fileType); // MIME type of the downloaded file.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, destinationPath);
            DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // requireNonNull throws if the download service is unavailable, and the id that
            // enqueue returns is not kept, so nothing here can later query or cancel the download.
            Objects.requireNonNull(manager).enqueue(request);

        } catch (Exception e) {
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs this on its worker thread, one intent at a time, and an extra that
        // was never put comes back as null.
        startDownload(
                intent.getStringExtra(DOWNLOAD_PATH),
                intent.getStringExtra(DESTINATION_PATH),
                intent.getStringExtra(FILE_NAME),
                intent.getStringExtra(FILE_TYPE),
                intent.getStringExtra("token")
        );
    }
}
