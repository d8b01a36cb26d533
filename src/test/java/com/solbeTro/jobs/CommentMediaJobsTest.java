/*
 * Drives the comment, reply, attachment-slider, image-preview and photo-picking screens end to end
 * under Robolectric, against the test server that AppTestBase reaches through call and server.
 * Each test starts a screen with its Intent extras and waits on the main looper until views backed
 * by the network have filled. It then clicks through the UI and checks both what the screen shows
 * and what the server holds afterwards. The token from the @Before method is shared by every test
 * for direct API calls. The row, picture, gallery and choose helpers come from ServiceJobsTest.
 * Permission prompts are answered by granting through the application's shadow and then calling
 * onRequestPermissionsResult by hand.
 */
package com.solbeTro.jobs;

import static com.solbeTro.jobs.ServiceJobsTest.answerGallery;
import static com.solbeTro.jobs.ServiceJobsTest.choose;
import static com.solbeTro.jobs.ServiceJobsTest.grantPhotoPermissions;
import static com.solbeTro.jobs.ServiceJobsTest.picture;
import static com.solbeTro.jobs.ServiceJobsTest.row;
import static com.solbeTro.jobs.ServiceJobsTest.rowText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.facebook.internal.FacebookInitProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbeTro.AppTestBase;
import com.solbeTro.R;
import com.solbeTro.helpers.downloadFile.DownloadService;
import com.solbeTro.ui.activities.AddEditServiceActivity;
import com.solbeTro.ui.activities.AttachmentServiceActivity;
import com.solbeTro.ui.activities.CommentsActivity;
import com.solbeTro.ui.activities.PreviewImageActivity;
import com.solbeTro.ui.activities.ReplyActivity;
import com.solbeTro.ui.activities.SplashActivity;
import com.solbeTro.ui.models.AttachmentModel;
import com.solbeTro.util.PhotoPickerHelper;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator3;

/** Comments and replies, the attachment slider, the image preview and picking a photo. */
public class CommentMediaJobsTest extends AppTestBase {
    /**
     * The Robolectric application, used to build Intents, grant permissions, read started services
     * and look up system services such as DownloadManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Token from signIn, reused by each test to read and check the server's state with call.
     */
    private String token;

    @Before
    public void signInFirst() throws Exception {
        // Runs before every test, so each test starts signed in and has its own token.
        token = signIn();
        // Robolectric starts no provider of the manifest; the system would start these with the app
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }

    /**
     * Covers three paths on service 1's comment list: the nested replies, the Reply link that
     * opens ReplyActivity, and the row menu's report flow.
     */
    @Test
    public void commentsListRepliesOpenReplyScreenAndReportMenuSends() {
        CommentsActivity comments = start(CommentsActivity.class, new Intent(app, CommentsActivity.class).putExtra("SERVICE_ID", 1));
        // The comments load asynchronously; the count "(3)" matches the three rows read below and
        // is the sign that the list is filled.
        waitUntil(() -> "(3)".equals(text(comments, R.id.tv_count_comments)));
        RecyclerView list = comments.findViewById(R.id.rv_list);
        assertEquals("Noor Salim", rowText(list, 0, R.id.tv_name));
        assertEquals("Zainab Mahdi", rowText(list, 2, R.id.tv_name));
        // Each comment row nests its own replies list under the same id rv_list, so the lookup
        // starts from the row and not from the activity.
        RecyclerView replies = row(list, 2).findViewById(R.id.rv_list);
        assertEquals(2, replies.getAdapter().getItemCount());
        assertEquals("Thank you Zainab, glad it works well!", rowText(replies, 0, R.id.tv_comment));

        // Reply on the second row starts ReplyActivity with that comment's id, 4 in the seed, in
        // the comment_id extra.
        row(list, 1).findViewById(R.id.tv_reply).performClick();
        Intent reply = nextStarted(comments);
        assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(4, reply.getIntExtra("comment_id", 0));

        // The row menu is a PopupWindow; its report item opens a dialog whose causes arrive from
        // the server, six in the seed, so the test waits for them before picking one.
        row(list, 0).findViewById(R.id.iv_menu).performClick();
        latestPopup().findViewById(R.id.cv_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        RecyclerView causes = report.findViewById(R.id.rv_list);
        waitUntil(() -> causes.getAdapter().getItemCount() == 6);
        // A cause is selected before the action is clicked; the dialog closes when the server
        // answers, and the toast then confirms it.
        row(causes, 0).findViewById(R.id.root_view).performClick();
        report.findViewById(R.id.tv_action).performClick();
        waitUntil(() -> !report.isShowing());
        assertEquals("Thank you, your report has been sent.", lastToast());
    }

    @Test
    public void replyScreenPostsAndDeletesOwnRepliesAndReportsOthers() throws Exception {
        // Comment 1 has two seeded replies, so "(2)" shows that the thread has loaded.
        ReplyActivity replies = start(ReplyActivity.class, new Intent(app, ReplyActivity.class).putExtra("comment_id", 1));
        waitUntil(() -> "(2)".equals(text(replies, R.id.tv_count_comments)));
        type(replies, R.id.et_comment, "Yes, a yearly visit costs 15000");
        assertTrue(replies.findViewById(R.id.iv_add_comment).isEnabled());
        click(replies, R.id.iv_add_comment);
        waitUntil(() -> "(3)".equals(text(replies, R.id.tv_count_comments)));
        // The new reply is also checked on the server, where it is the third child of comment 1,
        // after the two seeded ones.
        JSONArray thread = call("GET", "api/service-comment/1", token, null).getJSONObject("data").getJSONArray("children");
        assertEquals("Yes, a yearly visit costs 15000", thread.getJSONObject(2).getJSONObject("base").getString("content"));

        // The replies sit in a list nested in the first row of the outer list, the same nesting as
        // on the comments screen.
        RecyclerView list = row(replies.findViewById(R.id.rv_list), 0).findViewById(R.id.rv_list);
        // Row 1 is another user's reply, so its menu offers report. Row 0, comment 2, is then
        // removed after confirming in the activity's mAlertDialog, and the server afterwards
        // answers 404 for it.
        row(list, 1).findViewById(R.id.iv_menu).performClick();
        assertNotNull(latestPopup().findViewById(R.id.cv_report));
        row(list, 0).findViewById(R.id.iv_menu).performClick();
        latestPopup().findViewById(R.id.cv_remove).performClick();
        replies.mAlertDialog.findViewById(R.id.tv_action).performClick();
        waitUntil(() -> "(2)".equals(text(replies, R.id.tv_count_comments)));
        assertEquals(404, call("GET", "api/service-comment/2", token, null).getJSONObject("meta").getInt("statusNumber"));

        // On the deleted comment nothing loads, so the only sign that the screen has settled is
        // that no request is pending. The send button must stay disabled even after typing.
        ReplyActivity gone = start(ReplyActivity.class, new Intent(app, ReplyActivity.class).putExtra("comment_id", 2));
        waitUntil(() -> pendingRequests() == 0);
        type(gone, R.id.et_comment, "Are you still there?");
        assertFalse("no comment loaded to answer", gone.findViewById(R.id.iv_add_comment).isEnabled());
    }

    @Test
    public void sliderShowsImagesAndVideoPlaysPausesAndDownloadsTheCurrentItem() throws Exception {
        // The attachments are read from service request 1 on the server and parsed with Gson into
        // the AttachmentModel list passed in the extra: three items, the third a video.
        String attachments = call("GET", "api/service-request/1", token, null).getJSONObject("data")
                .getJSONObject("base").getJSONArray("attachments").toString();
        ArrayList<AttachmentModel> list = new Gson().fromJson(attachments, new TypeToken<ArrayList<AttachmentModel>>() {}.getType());
        AttachmentServiceActivity slider = start(AttachmentServiceActivity.class, new Intent(app, AttachmentServiceActivity.class)
                .putExtra("SERVICE_ATTACHMENT", list).putExtra("type", 1));
        // With type 1 the delete button is expected to be gone and only viewing and download
        // remain.
        assertEquals(View.GONE, slider.findViewById(R.id.iv_delete_attachment).getVisibility());
        ViewPager2 pager = slider.findViewById(R.id.vp_slider);
        assertEquals(3, pager.getAdapter().getItemCount());
        // The indicator draws one child per page, so its child count matches the three
        // attachments.
        assertEquals(3, ((CircleIndicator3) slider.findViewById(R.id.indicator)).getChildCount());

        // The pager jumps to the video page without animation. Idling the main looper then lets
        // ViewPager2 bind that page before its VideoView is looked up.
        pager.setCurrentItem(2, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        VideoView video = pager.findViewById(R.id.vv_slider_video);
        assertEquals(server.baseUrl() + "files/seed/video-1.mp4", shadowOf(video).getVideoPath());
        // The play/pause button toggles the VideoView; Robolectric's shadow tracks the playing
        // state without any real playback.
        pager.findViewById(R.id.iv_play_pause).performClick();
        assertTrue(video.isPlaying());
        pager.findViewById(R.id.iv_play_pause).performClick();
        assertTrue(!video.isPlaying());

        // Download first asks for WRITE_EXTERNAL_STORAGE, and no service starts until it is
        // granted.
        click(slider, R.id.iv_download_attachment);
        ShadowActivity.PermissionsRequest asked = shadowOf(slider).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // A denial, then a result with empty arrays as from an interrupted request, must neither
        // start the download nor ask again, so the last request is still the same object.
        slider.onRequestPermissionsResult(54654, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        slider.onRequestPermissionsResult(54654, new String[0], new int[0]); // an interrupted request
        assertSame("a refusal is not asked again", asked, shadowOf(slider).getLastRequestedPermission());
        assertNull(shadowOf(app).peekNextStartedService());
        // Only after the grant is the DownloadService Intent started. Robolectric records started
        // services without running them, so the test builds the service and runs the command
        // itself.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        slider.onRequestPermissionsResult(54654, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadService.class, download).create().startCommand(0, 1);
        DownloadManager manager = (DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // The service passes the current item to DownloadManager. The shadow records the request,
        // whose url, MIME type and title belong to the third attachment.
        waitUntil(() -> shadowOf(manager).getRequestCount() == 1);
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals(Uri.parse(server.baseUrl() + "files/seed/video-1.mp4"), request.getUri());
        assertEquals("video/mp4", request.getMimeType().toString());
        assertEquals("Attachment 3", request.getTitle().toString());
    }

    @Test
    public void previewShowsAUrlAFileAndAUriAndSavesThePictureOnScreen() throws Exception {
        // From a url, Picasso loads the 160-pixel-wide seed picture, and the avi view is gone once
        // the picture is shown.
        PreviewImageActivity fromUrl = start(PreviewImageActivity.class, new Intent(app, PreviewImageActivity.class)
                .putExtra("path", server.baseUrl() + "files/seed/avatar-provider.jpg"));
        assertEquals(160, shownPicture(fromUrl).getWidth());
        assertEquals(View.GONE, fromUrl.findViewById(R.id.avi).getVisibility());

        // picture writes a test image file; the checks below show it is 40x30.
        File file = picture(app, "preview.jpg");
        PreviewImageActivity fromFile = start(PreviewImageActivity.class, new Intent(app, PreviewImageActivity.class)
                .putExtra("image", file.getAbsolutePath()));
        assertEquals(View.VISIBLE, fromFile.findViewById(R.id.photo_view).getVisibility());
        assertEquals(View.GONE, fromFile.findViewById(R.id.avi).getVisibility());
        // A plain file where the save folder goes makes creating the folder fail, so the first
        // save must end in the failure toast. The file is deleted afterwards so the second save
        // can succeed.
        File folder = new File(Environment.getExternalStorageDirectory(), "Looklok Business");
        assertTrue("a file where the folder goes: nothing can be written", folder.createNewFile());
        save(fromFile);
        assertEquals("The image could not be saved", lastToast());
        assertTrue(folder.delete());
        // Reset so the only path the media-scanner shadow holds is the one from the second save.
        ShadowMediaScannerConnection.reset();
        save(fromFile);
        String saved = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        assertTrue(saved.startsWith(Environment.getExternalStorageDirectory().getPath()));
        Bitmap written = BitmapFactory.decodeFile(saved);
        assertEquals("the picture on screen is saved, not the earlier one", 40, written.getWidth());
        assertEquals(30, written.getHeight());
        assertEquals("Downloaded Image Successfully", lastToast());

        // From a uri string the picture is scaled to fit the view, so only its 4:3 ratio is
        // checked by cross-multiplying: for example, 40x30 shown as 1080x810 gives 40*810 =
        // 30*1080 = 32400.
        PreviewImageActivity fromUri = start(PreviewImageActivity.class, new Intent(app, PreviewImageActivity.class)
                .putExtra("uri", Uri.fromFile(file).toString()));
        Bitmap shown = shownPicture(fromUri);
        assertEquals("the file's 40x30 picture, fitted to the screen", 40 * shown.getHeight(), 30 * shown.getWidth());
        // The activity keeps the shown picture in its static bitmaps field, the very object on
        // screen.
        assertSame(PreviewImageActivity.bitmaps, shown);
    }

    /** Save on the preview, then Save on its sheet. */
    private static void save(PreviewImageActivity preview) {
        click(preview, R.id.iv_save_image);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Idling first lets the fragment transaction commit, so the sheet can be found under its
        // tag ActionBottomDialog.
        DialogFragment sheet = (DialogFragment) preview.getSupportFragmentManager().findFragmentByTag("ActionBottomDialog");
        sheet.getDialog().findViewById(R.id.tv_save).performClick();
    }

    /** The picture the preview shows, once Picasso has put it there. */
    private Bitmap shownPicture(PreviewImageActivity preview) {
        ImageView photo = preview.findViewById(R.id.photo_view);
        // Picasso hands its loads to the screen in batches after a delay: the clock moves on while waiting
        waitUntil(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return photo.getDrawable() != null;
        });
        // The drawable Picasso sets is a BitmapDrawable, so its bitmap is returned for size
        // checks.
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    @Test
    public void photoByCameraAndByGalleryAsksPermissionsThenShowsThePickedFiles() throws Exception {
        // The splash screen runs first and finishes on its own; the test waits for that before
        // opening the add-service screen.
        SplashActivity splash = start(SplashActivity.class);
        waitUntil(splash::isFinishing);
        AddEditServiceActivity add = start(AddEditServiceActivity.class);
        // The gallery option first shows an explanation with the accessGallery text. Its positive
        // button leads to a permission request with code 2, which grantAsked answers.
        choose(add, R.id.v_gallery);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(add.getString(R.string.accessGallery), ((android.widget.TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        grantAsked(add, 2);
        // The picked file's bytes are kept so the test can later prove that the app worked on a
        // copy.
        File picked = picture(add, "gallery.jpg");
        byte[] original = Files.readAllBytes(picked.toPath());
        answerGallery(add, picked);
        choose(add, R.id.v_gallery); // a pick whose provider answers with no cursor is ignored
        shadowOf(add).receiveResult(nextStarted(add), android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nobody.here/1")));

        // The camera option takes the same route, with request code 1.
        choose(add, R.id.v_camera);
        AlertDialog askCamera = (AlertDialog) ShadowDialog.getLatestDialog();
        askCamera.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        grantAsked(add, 1);
        Intent capture = openCamera(add);
        // many camera apps answer with an Intent that holds no uri
        shadowOf(add).receiveResult(capture, android.app.Activity.RESULT_OK, takePicture(capture, new Intent()));

        RecyclerView pictures = add.findViewById(R.id.rv_list);
        // Row 0 is the gallery pick and row 1 the camera photo, so the pick that was ignored added
        // no row.
        assertTrue(rowText(pictures, 0, R.id.tv_path_image).endsWith("_gallery.jpg")); // the processed copy
        assertArrayEquals("the user's own picture is left as it was", original, Files.readAllBytes(picked.toPath()));
        assertTrue(rowText(pictures, 1, R.id.tv_path_image).contains("/Pictures/"));
        assertTrue(new File(rowText(pictures, 1, R.id.tv_path_image)).length() > 0);
    }

    @Test
    public void aPhotoTakenWhileTheAppWasKilledStillArrives() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        waitUntil(splash::isFinishing);
        grantPhotoPermissions();
        AddEditServiceActivity add = start(AddEditServiceActivity.class);
        choose(add, R.id.v_camera);
        Intent capture = openCamera(add);
        Bundle state = new Bundle();
        // controller holds the last started activity; pausing, stopping and saving its state is
        // what the system does before it kills a background process.
        controller.pause().stop().saveInstanceState(state);
        PhotoPickerHelper.setPhotoFile(null); // the process is gone while the camera is in front, and its statics with it
        // The new activity is restored from that Bundle and must still know where the photo was
        // meant to go.
        AddEditServiceActivity again = Robolectric.buildActivity(AddEditServiceActivity.class).setup(state).get();
        // Delivered with request code 1, the camera's, as the system would deliver it to the new
        // instance.
        again.onActivityResult(1, android.app.Activity.RESULT_OK, takePicture(capture, null));
        assertTrue(rowText(again.findViewById(R.id.rv_list), 0, R.id.tv_path_image).contains("/Pictures/"));
    }

    // ---- helpers ----

    private static View latestPopup() {
        // The row menus are PopupWindows, read as the latest one recorded by the application's
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /** The system grants what the app asked for with the given request code. */
    private void grantAsked(android.app.Activity activity, int requestCode) {
        // Idling first lets any queued permission request be made before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, asked.requestCode);
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int[] is all zeros and PERMISSION_GRANTED is 0, so every permission asked for is
        // reported as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        activity.onRequestPermissionsResult(requestCode, asked.requestedPermissions, granted);
    }
}
