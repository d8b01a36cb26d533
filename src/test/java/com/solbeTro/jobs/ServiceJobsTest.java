/*
 * Drives the service screens end to end under Robolectric, against the backend the tests sign in
 * to. It covers the services tab of MainActivity, AddEditServiceActivity for adding, editing and
 * removing, and ServiceActivity for details and comments. Each test signs in with the default time
 * zone set to Baghdad, so the seeded +03:00 hours line up with the device, and puts the zone back
 * afterwards. Tests act through views and clicks, read the intents each screen starts, and check
 * what was saved by calling the same API. The static row, picture and gallery helpers are also
 * used from other job tests.
 */
package com.solbeTro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbeTro.AppTestBase;
import com.solbeTro.R;
import com.solbeTro.ui.activities.AddEditServiceActivity;
import com.solbeTro.ui.activities.AttachmentServiceActivity;
import com.solbeTro.ui.activities.BaseActivity;
import com.solbeTro.ui.activities.CommentsActivity;
import com.solbeTro.ui.activities.EditProfileActivity;
import com.solbeTro.ui.activities.MainActivity;
import com.solbeTro.ui.activities.PreviewImageActivity;
import com.solbeTro.ui.activities.ServiceActivity;
import com.solbeTro.ui.activities.SplashActivity;
import com.solbeTro.ui.activities.WorkingScheduleActivity;
import com.solbeTro.ui.adapters.ServiceListAdapter;
import com.solbeTro.ui.models.response.ServiceDetailsResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.TimeZone;

/** The services tab, adding, editing and deleting a service, and the service's details. */
public class ServiceJobsTest extends AppTestBase {
    private final TimeZone zone = TimeZone.getDefault();
    private String token;

    @Before
    public void signInInBaghdad() throws Exception {
        // the seed's hours carry +03:00 and the app compares them with the device's offset
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Baghdad"));
        // The token is kept for the direct API calls that set today's hours and read back saved
        // services.
        token = signIn();
    }

    @After
    public void restoreZone() {
        // TimeZone.setDefault is process-wide, so without this the Baghdad zone would carry into
        // later tests in the same JVM.
        TimeZone.setDefault(zone);
    }

    @Test
    public void servicesTabShowsProfileHoursAndServicesAndOpensEachScreen() throws Exception {
        // Sets 08:30 to 16:15 as today's hours; the device is at +03:00 like the times themselves,
        // so nothing shifts and 16:15 shows as 04:15 PM in the 12-hour label.
        todayHours(token, "08:30:00+03:00", "16:15:00+03:00", false);
        MainActivity main = servicesTab();
        assertEquals("08:30 AM - 04:15 PM", text(main, R.id.tv_from_to_time));
        assertEquals("+9647701234567", text(main, R.id.tv_phone_no));
        RecyclerView list = main.findViewById(R.id.rv_list);
        // Five services come from the seed; row() lays the list out first, because rows that were
        // never laid out have no view holder.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Water Heater Installation", rowText(list, 0, R.id.tv_name));

        click(main, R.id.tv_phone_no);
        // The phone label starts a dial intent whose data is the number as a tel: uri.
        assertEquals(Uri.parse("tel:+9647701234567"), nextStarted(main).getData());
        click(main, R.id.iv_edit);
        assertEquals(EditProfileActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(main, R.id.iv_calender);
        assertEquals(WorkingScheduleActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(main, R.id.cv_add_service);
        Intent add = nextStarted(main);
        assertEquals(AddEditServiceActivity.class.getName(), add.getComponent().getClassName());
        assertFalse(add.getBooleanExtra("IS_EDIT_SERVICE", false));
        // Row 1 holds the service with id 2 and row 2 the one with id 3: the details screen gets
        // the id under SERVICE_DETAILS, and the edit screen gets it under SERVICE_ID with
        // IS_EDIT_SERVICE set.
        row(list, 1).findViewById(R.id.root_view).performClick();
        Intent details = nextStarted(main);
        assertEquals(ServiceActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("SERVICE_DETAILS", 0));
        row(list, 2).findViewById(R.id.iv_edit).performClick();
        Intent edit = nextStarted(main);
        assertTrue(edit.getBooleanExtra("IS_EDIT_SERVICE", false));
        assertEquals(3, edit.getIntExtra("SERVICE_ID", 0));
        click(main, R.id.iv_user);
        Intent preview = nextStarted(main);
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        // The expected avatar path is built from server.baseUrl() rather than fixed, so it follows
        // whatever address the server took.
        assertEquals(server.baseUrl() + "files/seed/avatar-provider.jpg", preview.getStringExtra("path"));
    }

    @Test
    public void servicesTabRetriesAfterAnAnswerItCannotRead() throws Exception {
        // MainActivity is started before answers are made unreadable, so only the tab's own load
        // hits the unreadable answer and shows parsing_error. reachable(true) comes before the
        // retry click, and the test expects the retry to load the profile, which the provider's
        // name confirms.
        MainActivity main = start(MainActivity.class);
        unreadableAnswers();
        click(main, R.id.iv_services);
        waitUntil(() -> main.getString(R.string.parsing_error).equals(text(main, R.id.tv_error)));
        reachable(true);
        click(main, R.id.btn_error_action);
        waitUntil(() -> "Ahmed Kareem".equals(text(main, R.id.tv_name_service_provider)));
    }

    @Test
    public void todaysHoursShowAFullDayAndAHoliday() throws Exception {
        // One second after midnight to one second before the next counts as a full working day and
        // shows full_day_working instead of times; a holiday_specific slot with zero times shows
        // the holiday text.
        todayHours(token, "00:00:01+03:00", "23:59:59+03:00", false);
        MainActivity fullDay = servicesTab();
        assertEquals(fullDay.getString(R.string.full_day_working), text(fullDay, R.id.tv_from_to_time));
        todayHours(token, "00:00:00+03:00", "00:00:00+03:00", true);
        // servicesTab() starts a new MainActivity each time, so this screen loads after the
        // holiday has been saved.
        MainActivity holiday = servicesTab();
        assertEquals(holiday.getString(R.string.holiday), text(holiday, R.id.tv_from_to_time));
    }

    @Test
    public void addServiceWithPriceAndTwoPicturesIsSentAndListed() throws Exception {
        // The add screen fills its category fields on start, so the categories must be stored
        // before it starts; the photo permissions are granted before any picture is picked.
        saveCategoriesAsSplashDoes();
        grantPhotoPermissions();
        AddEditServiceActivity add = start(AddEditServiceActivity.class);
        AutoCompleteTextView category = add.findViewById(R.id.sp_category);
        AutoCompleteTextView type = add.findViewById(R.id.sp_type);
        // With no choice made, the fields show the first category and its first type.
        assertEquals("Home Cleaning", category.getText().toString());
        assertEquals("Deep Cleaning", type.getText().toString());
        // The listeners are called directly with position and id 1 and no views, picking the
        // second entry of each; after the category switch, the second type offered is Water Heater
        // Installation.
        category.getOnItemClickListener().onItemClick(null, null, 1, 1);
        type.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals("Water Heater Installation", type.getText().toString());
        type(add, R.id.et_description, "Boiler descaling and safety check");
        // rb_price selects a set price, so the price, discount, extra fees and per fields take
        // input.
        click(add, R.id.rb_price);
        type(add, R.id.et_price, "20000");
        type(add, R.id.et_discount, "10");
        type(add, R.id.et_extra_fees, "2000");
        type(add, R.id.et_per, "visit");
        // One picture comes from the gallery and one from the camera, and both must be in the list
        // before saving.
        choose(add, R.id.v_gallery);
        answerGallery(add, picture(add, "boiler.jpg"));
        choose(add, R.id.v_camera);
        answerCamera(add);
        assertEquals(2, ((RecyclerView) add.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        assertTrue(add.findViewById(R.id.btn_add_edit_service).isEnabled());
        click(add, R.id.btn_add_edit_service);
        waitUntil(add::isFinishing);
        // The add screen closes itself with RESULT_OK once the server accepts the service.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // A new services tab reloads the list; the new service is the sixth, at index 5 after the
        // five seeded ones, and its id is read from the adapter's data to fetch it back.
        RecyclerView list = servicesTab().findViewById(R.id.rv_list);
        assertEquals(6, list.getAdapter().getItemCount());
        int id = ((ServiceListAdapter) list.getAdapter()).getData().get(5).getId();
        JSONObject added = service(id);
        JSONObject base = added.getJSONObject("base");
        // The keys discount_percetage and galary are used as the server spells them; two gallery
        // entries show that both pictures were uploaded.
        assertEquals(22, added.getJSONObject("category").getInt("id"));
        assertEquals("Boiler descaling and safety check", base.getString("description"));
        assertEquals(20000, base.getDouble("base_price"), 0);
        assertEquals(10, base.getDouble("discount_percetage"), 0);
        assertEquals(2000, base.getDouble("extra_fees"), 0);
        assertEquals("visit", base.getString("per_item"));
        assertEquals(2, added.getJSONArray("galary").length());
    }

    @Test
    public void editServiceByIdSendsKeptPicturesAndNewOnes() throws Exception {
        saveCategoriesAsSplashDoes();
        grantPhotoPermissions();
        AddEditServiceActivity edit = start(AddEditServiceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddEditServiceActivity.class).putExtra("IS_EDIT_SERVICE", true).putExtra("SERVICE_ID", 2));
        // In edit mode service 2 is loaded by id from the server, so the test waits for its
        // description before reading any other field.
        waitUntil(() -> text(edit, R.id.et_description).startsWith("Full AC maintenance"));
        assertEquals("Air Conditioning", text(edit, R.id.sp_category));
        assertEquals("AC Maintenance", text(edit, R.id.sp_type));
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_price)).isChecked());
        // The price shows as the double the server sent, so 25000 prints as 25000.0.
        assertEquals("25000.0", text(edit, R.id.et_price));
        RecyclerView pictures = edit.findViewById(R.id.rv_list);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // Removing a picture asks first, and tv_action in mAlertDialog confirms; after row 0 goes,
        // one seeded picture is left.
        row(pictures, 0).findViewById(R.id.iv_remove).performClick();
        edit.mAlertDialog.findViewById(R.id.tv_action).performClick();
        choose(edit, R.id.v_gallery);
        answerGallery(edit, picture(edit, "new.jpg"));
        choose(edit, R.id.v_gallery);
        answerGallery(edit, picture(edit, "dropped.jpg"));
        // The list is now the kept picture, new.jpg and dropped.jpg, so row 2 is dropped.jpg;
        // after it is removed, only the kept one and new.jpg remain to be sent.
        row(pictures, 2).findViewById(R.id.iv_remove).performClick(); // picked, then taken back
        edit.mAlertDialog.findViewById(R.id.tv_action).performClick();
        type(edit, R.id.et_description, "Full AC maintenance, now with a free filter");
        assertTrue(edit.findViewById(R.id.btn_add_edit_service).isEnabled());
        click(edit, R.id.btn_add_edit_service);
        waitUntil(edit::isFinishing);

        JSONObject saved = service(2);
        assertEquals("Full AC maintenance, now with a free filter", saved.getJSONObject("base").getString("description"));
        assertEquals(25000, saved.getJSONObject("base").getDouble("base_price"), 0);
        JSONArray galary = saved.getJSONArray("galary");
        assertEquals(2, galary.length());
        // The kept picture keeps its server id and comes first, and new.jpg is uploaded after it;
        // neither the removed seeded picture nor dropped.jpg is saved.
        assertEquals(105, galary.getJSONObject(0).getInt("id"));
        assertTrue(galary.getJSONObject(1).getString("url").contains("new.jpg"));
    }

    @Test
    public void deleteServiceFromDetailsClosesBothScreens() throws Exception {
        // Service 5 is opened by id; the edit screen is then started from the intent the details
        // screen sent, after a parcel round trip.
        ServiceActivity details = start(ServiceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ServiceActivity.class).putExtra("SERVICE_DETAILS", 5));
        waitUntil(() -> text(details, R.id.tv_service_title).equals("Wiring"));
        click(details, R.id.iv_edit);
        Intent editIntent = nextStarted(details);
        // the details travel as a parcel, as between two screens
        AddEditServiceActivity edit = start(AddEditServiceActivity.class, throughParcel(editIntent));
        assertEquals("Electrical", text(edit, R.id.sp_category));
        assertTrue(text(edit, R.id.et_description).startsWith("New electrical wiring"));
        assertEquals("room", text(edit, R.id.et_per));
        click(edit, R.id.tv_remove_service);
        edit.mAlertDialog.findViewById(R.id.tv_action).performClick();
        waitUntil(edit::isFinishing);
        // The edit screen's result code and intent are handed to the details screen through
        // receiveResult; that is how it learns of the removal and finishes as well.
        shadowOf(details).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(details.isFinishing());
        // The server now answers 404 for the service, and the services tab lists four.
        assertEquals(404, call("GET", "api/service/5", token, null).getJSONObject("meta").getInt("statusNumber"));
        assertEquals(4, ((RecyclerView) servicesTab().findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void serviceDetailsShowsFieldsAndPostsACommentUnderTheShownOne() throws Exception {
        // Service 1 has three comments, but the details screen lists one top-level comment while
        // the count label shows all three.
        ServiceActivity details = start(ServiceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ServiceActivity.class).putExtra("SERVICE_DETAILS", 1));
        waitUntil(() -> text(details, R.id.tv_service_title).equals("Water Heater Installation"));
        assertEquals("Plumbing", text(details, R.id.tv_service_category));
        // Amounts are printed as doubles followed by IQD, so 35000 reads 35000.0 IQD.
        assertEquals("35000.0 IQD", text(details, R.id.tv_service_price));
        assertEquals("heater", text(details, R.id.tv_per_discount));
        assertEquals("5000.0 IQD", text(details, R.id.tv_service_extra_fees));
        assertEquals("3", text(details, R.id.tv_count_attachment));
        assertEquals("(3)", text(details, R.id.tv_service_count_comments));
        RecyclerView comments = details.findViewById(R.id.rv_list);
        assertEquals(1, comments.getAdapter().getItemCount());
        assertTrue(rowText(comments, 0, R.id.tv_comment).startsWith("خدمة"));

        click(details, R.id.v_gallery);
        // The gallery row opens AttachmentServiceActivity with the three attachments as a
        // parcelable list.
        Intent gallery = nextStarted(details);
        assertEquals(AttachmentServiceActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(3, gallery.getParcelableArrayListExtra("SERVICE_ATTACHMENT").size());

        type(details, R.id.et_comment, "Thank you, see you soon");
        assertTrue(details.findViewById(R.id.iv_add_comment).isEnabled());
        click(details, R.id.iv_add_comment);
        // The field clearing while the list still holds one row shows the comment went in as a
        // reply, not as a new top-level comment.
        waitUntil(() -> "".equals(text(details, R.id.et_comment)) && comments.getAdapter().getItemCount() == 1);
        // The shown comment is comment 6: the new text is the last of its children on the server,
        // and the nested reply list in row 0 shows as many replies as the server holds.
        JSONArray replies = call("GET", "api/service-comment/6", token, null).getJSONObject("data").getJSONArray("children");
        assertEquals("Thank you, see you soon", replies.getJSONObject(replies.length() - 1).getJSONObject("base").getString("content"));
        RecyclerView shownReplies = row(comments, 0).findViewById(R.id.rv_list);
        assertEquals(replies.length(), shownReplies.getAdapter().getItemCount());

        click(details, R.id.tv_comments);
        Intent all = nextStarted(details);
        assertEquals(CommentsActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(1, all.getIntExtra("SERVICE_ID", 0));
        click(details, R.id.iv_edit);
        Intent edit = nextStarted(details);
        assertEquals(AddEditServiceActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen gets the whole details object as the parcelable EDIT_SERVICE, and after
        // a parcel round trip it still carries three comments.
        ServiceDetailsResponse passed = throughParcel(edit).getParcelableExtra("EDIT_SERVICE");
        assertEquals(3, passed.getComments().size());
    }

    @Test
    public void theFirstCommentOnAServiceShowsOnceSent() {
        ServiceActivity details = start(ServiceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ServiceActivity.class).putExtra("SERVICE_DETAILS", 3));
        // Service 3 starts with no comments, so the empty-state text shows. After the first
        // comment the count becomes (1), that text goes, and the comments block appears with the
        // new comment in row 0.
        waitUntil(() -> "(0)".equals(text(details, R.id.tv_service_count_comments)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_no_comments).getVisibility());
        type(details, R.id.et_comment, "Ask me for a price");
        click(details, R.id.iv_add_comment);
        waitUntil(() -> "(1)".equals(text(details, R.id.tv_service_count_comments)));
        assertEquals(View.GONE, details.findViewById(R.id.tv_no_comments).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.constraint_comments).getVisibility());
        assertEquals("Ask me for a price", rowText(details.findViewById(R.id.rv_list), 0, R.id.tv_comment));
    }

    // ---- helpers (the picture ones are shared with CommentMediaJobsTest) ----

    private MainActivity servicesTab() {
        // Starts a fresh MainActivity on the services tab and waits for the provider's name, which
        // appears once the profile has loaded; callers rely on a new screen each time to see
        // changes made through the API.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.iv_services);
        waitUntil(() -> "Ahmed Kareem".equals(text(main, R.id.tv_name_service_provider)));
        return main;
    }

    private void saveCategoriesAsSplashDoes() {
        // The splash screen stores the category tree that the add and edit screens fill their
        // fields from; waiting for it to finish makes sure the store happened first.
        SplashActivity splash = start(SplashActivity.class);
        waitUntil(splash::isFinishing);
    }

    private JSONObject service(int id) throws Exception {
        // Returns the data object of GET api/service/{id} with the signed-in token.
        return call("GET", "api/service/" + id, token, null).getJSONObject("data");
    }

    /** Sets today's hours on the stand-in (a specific working day, or a holiday). */
    void todayHours(String token, String from, String to, boolean holiday) throws Exception {
        // The date uses a fixed +03:00 offset, the same as the Baghdad zone set in @Before, so the
        // slot falls on the day the app counts as today even near midnight UTC.
        JSONObject slot = new JSONObject().put("date", LocalDate.now(ZoneOffset.ofHours(3)).toString())
                .put("from", from).put("to", to);
        // frequent is sent empty, and the single dated slot goes under holiday_specific when
        // holiday is true and under work_specific otherwise.
        JSONObject body = new JSONObject().put("frequent", new JSONArray())
                .put(holiday ? "holiday_specific" : "work_specific", new JSONArray().put(slot));
        call("PUT", "api/work-schedule/mine", token, body.toString());
    }

    static View row(RecyclerView list, int position) {
        // Measures the list 1080 wide with no height limit, then lays it out at its measured
        // height, so every row is bound and findViewHolderForAdapterPosition finds any position;
        // without a layout pass it returns null and itemView would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(RecyclerView list, int position, int id) {
        // Casts the found view to TextView, so id must name a text view inside the row.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static void grantPhotoPermissions() {
        // The grants are made on the application's shadow, so they hold for every activity started
        // afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A small JPEG in the app's cache folder, as a gallery would hold it (at a higher quality than the app writes). */
    static File picture(Context context, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        // try-with-resources closes the stream before the file is returned, so the whole JPEG is
        // on disk when the app reads it.
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Opens the picture popup (camera or gallery entry) as the upload icon does. */
    static void choose(BaseActivity<?> activity, int entry) {
        click(activity, R.id.iv_upload_attachment);
        // The popup is looked up after the click because the upload icon creates it;
        // getLatestPopupWindow returns the one shown most recently.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
    }

    /** The gallery's answer to the pick: a content uri whose DATA column is the file. */
    static void answerGallery(BaseActivity<?> activity, File file) {
        // The pick must be the next started intent, so the assertion fails if the screen started
        // anything else first.
        Intent pick = nextStarted(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Registers Gallery under the authority test.gallery so the content uri below resolves to
        // it; the provider holds no state between calls.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery" + file.getAbsolutePath())));
    }

    /** The gallery app's media provider: the picked uri's path is the picture's file. */
    public static class Gallery extends ContentProvider {
        /**
         * Returning true reports the provider as loaded; Gallery is public and static with a
         * default constructor so Robolectric can create it from the class.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores projection, selection and order and always answers one row: DATA is the
            // uri's path, which answerGallery made the picture's file path, and the bucket name is
            // Camera.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getPath(), "Camera"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
