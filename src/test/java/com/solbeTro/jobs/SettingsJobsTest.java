/*
 * Drives the settings tab and the screens it opens under Robolectric: SettingsFragment's account
 * card, social links and menu rows, my account, change password, about and privacy, and contact
 * us. Most rows are RippleViews whose action runs when the ripple ends, so ripple() plays the
 * animation out before the started intent is read. Screens that get data from another screen are
 * started from the intent that screen sent, after a parcel round trip. Results are checked through
 * the started intents, field errors, toasts and the API. For contact us, the backend's stored
 * messages are read by reflection.
 */
package com.solbeTro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.android.material.textfield.TextInputLayout;
import com.solbeTro.AppTestBase;
import com.solbeTro.R;
import com.solbeTro.backend.BackendStub;
import com.solbeTro.prefs.SharedPreferencesManager;
import com.solbeTro.ui.activities.AboutUsActivity;
import com.solbeTro.ui.activities.CameraActivity;
import com.solbeTro.ui.activities.ChangePasswordActivity;
import com.solbeTro.ui.activities.ContactUsActivity;
import com.solbeTro.ui.activities.MainActivity;
import com.solbeTro.ui.activities.MyAccountActivity;
import com.solbeTro.ui.activities.PreviewImageActivity;
import com.solbeTro.ui.activities.PrivacyPolicyActivity;
import com.solbeTro.ui.activities.ReportsActivity;
import com.solbeTro.ui.fragments.SettingsFragment;
import com.solbeTro.ui.models.response.GetMyAccountResponseModel;
import com.solbeTro.util.PhotoPickerHelper;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/** The settings tab, my account, change password, about and privacy, contact us. */
public class SettingsJobsTest extends AppTestBase {

    @Before
    public void picasso() {
        // Robolectric installs no content provider of the manifest; Picasso takes its context from its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs a RippleView's animation to its end, where it calls its completion listener. */
    private static void ripple(View view) {
        RippleView rippleView = (RippleView) view;
        // animateRipple starts the ripple at point 1,1, and drawing is what moves it on; 200 draws
        // on an off-screen 200 by 200 bitmap carry it past its last frame without a real frame
        // clock.
        rippleView.animateRipple(1, 1);
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 200; i++) rippleView.draw(canvas);
    }

    private SettingsFragment openSettings() {
        MainActivity main = start(MainActivity.class);
        // The navigation host adds the settings fragment after the click, so the wait needs the
        // fragment to exist and to have a view.
        click(main, R.id.iv_settings);
        waitUntil(() -> settings(main) != null && settings(main).getView() != null);
        return settings(main);
    }

    private static SettingsFragment settings(MainActivity main) {
        // Searches the nav host's child fragments, where navigation places the current screen, and
        // returns null until the settings fragment is there.
        for (Fragment f : main.navHostFragment.getChildFragmentManager().getFragments())
            if (f instanceof SettingsFragment) return (SettingsFragment) f;
        return null;
    }

    private void waitForName(SettingsFragment settings) {
        // A non-empty name shows that the account has loaded.
        waitUntil(() -> ((TextView) settings.getView().findViewById(R.id.tv_name)).length() > 0);
    }

    /** Opens my account from the settings tab, as the user does. */
    private MyAccountActivity openMyAccount() {
        SettingsFragment settings = openSettings();
        waitForName(settings);
        ripple(settings.getView().findViewById(R.id.v_account));
        // The intent from the account row goes through a parcel before it starts
        // MyAccountActivity, so the ACCOUNT extra arrives as it would between screens.
        return start(MyAccountActivity.class, throughParcel(nextStarted(settings.getActivity())));
    }

    @Test
    public void settingsTabShowsAccountAndOpensEachEntryOnce() throws Exception {
        signIn();
        SettingsFragment settings = openSettings();
        waitForName(settings);
        View root = settings.getView();
        Activity main = settings.getActivity();
        assertEquals("Ahmed Kareem", ((TextView) root.findViewById(R.id.tv_name)).getText().toString());
        RecyclerView social = root.findViewById(R.id.rv_list);
        // measure(0, 0) passes UNSPECIFIED specs, and the layout gives the list room for all five
        // rows, so each one has a view holder.
        social.measure(0, 0);
        social.layout(0, 0, 1000, 200);
        String[] links = {"https://www.facebook.com/ahmed.kareem.services", "https://www.instagram.com/ahmed.kareem.services",
                "https://twitter.com/ahmedkservices", "https://api.whatsapp.com/send?phone=9647701234567&text=",
                "tel:+9647701234567"};
        assertEquals(links.length, social.getAdapter().getItemCount());
        // Each link must start exactly one intent: a second nextStarted that is not null catches a
        // click that starts two.
        for (int i = 0; i < links.length; i++) {
            social.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(links[i], nextStarted(main).getData().toString());
            assertNull("opened once: " + links[i], nextStarted(main));
        }
        int[] rows = {R.id.v_reports, R.id.v_account, R.id.v_about_us, R.id.v_contact_us};
        Class<?>[] screens = {ReportsActivity.class, MyAccountActivity.class, AboutUsActivity.class, ContactUsActivity.class};
        // rows and screens are matched by index, so each row must open the screen at the same
        // place in screens.
        for (int i = 0; i < rows.length; i++) {
            ripple(root.findViewById(rows[i]));
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
        ripple(root.findViewById(R.id.v_rate_app));
        // Rate app opens the store page through a market uri with the app's package.
        assertEquals("market://details?id=com.solbeTro", nextStarted(main).getData().toString());
        ripple(root.findViewById(R.id.v_share));
        // Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the store link as
        // text.
        Intent share = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.solbeTro", share.getStringExtra(Intent.EXTRA_TEXT));
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves, so the dial link takes the app's error path, whose toast names the
        // exception.
        shadowOf(main.getApplication()).checkActivities(true); // a device without a dialer
        social.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertTrue(lastToast().contains("ActivityNotFoundException"));
    }

    @Test
    public void settingsRetryAfterServerFailureLoadsTheAccount() throws Exception {
        signIn();
        // Points the app at port 1 of the local host so the account load fails and the retry
        // button shows; the base url is put back before the retry, which must then load the
        // account and the five social links.
        System.setProperty("solbeTro.baseUrl", "http://127.0.0.1:1/");
        SettingsFragment settings = openSettings();
        View retry = settings.getView().findViewById(R.id.btn_error_action);
        waitUntil(() -> retry.isShown());
        System.setProperty("solbeTro.baseUrl", server.baseUrl());
        retry.performClick();
        waitForName(settings);
        assertEquals(View.GONE, settings.getView().findViewById(R.id.error_holder).getVisibility());
        assertEquals(5, ((RecyclerView) settings.getView().findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    @Test
    public void myAccountShowsAccountSubscriptionAndPreviewsAvatar() throws Exception {
        signIn();
        MyAccountActivity account = openMyAccount();
        assertEquals("Ahmed Kareem", text(account, R.id.tv_name));
        assertEquals("provider@example.com", text(account, R.id.tv_email));
        assertEquals("Gold plan", text(account, R.id.tv_subscription));
        // The account arrives as the ACCOUNT parcelable, and the city must come through the
        // parcel; its id is a string.
        GetMyAccountResponseModel passed = account.getIntent().getParcelableExtra("ACCOUNT");
        assertEquals("the city comes along", "1", passed.getUser().getCity().getId());
        // Only the yyyy-mm-dd start of the date is checked, and anything may follow it.
        assertTrue(text(account, R.id.tv_date).matches("\\d{4}-\\d{2}-\\d{2}.*"));
        assertEquals(View.VISIBLE, account.findViewById(R.id.btn_change_password).getVisibility());
        click(account, R.id.iv_image);
        Intent preview = nextStarted(account);
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        // The avatar path is built from the server's base url and lies under its files/ path.
        assertTrue(preview.getStringExtra("path").startsWith(server.baseUrl() + "files/"));
        click(account, R.id.btn_change_password);
        assertEquals(ChangePasswordActivity.class.getName(), nextStarted(account).getComponent().getClassName());
    }

    @Test
    public void myAccountHidesChangePasswordForSocialAccount() throws Exception {
        // Signs in through the facebook login route and stores the session directly, giving a
        // social account for which the change password button is gone.
        JSONObject data = call("POST", "api/auth/login/facebook", null,
                "{\"provider_id\":\"fb-77\",\"name\":\"Lina Fadel\",\"email\":\"lina@example.com\"}").getJSONObject("data");
        saveSession(data);
        MyAccountActivity account = openMyAccount();
        assertEquals("Lina Fadel", text(account, R.id.tv_name));
        assertEquals(View.GONE, account.findViewById(R.id.btn_change_password).getVisibility());
    }

    /**
     * Fills in the old, new and confirm fields, taps save and returns the error text on
     * errorField, or null when that field shows none; errors on other fields are not read.
     */
    private static String changePassword(ChangePasswordActivity screen, String old, String fresh, String confirm, int errorField) {
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText(fresh);
        ((TextInputLayout) screen.findViewById(R.id.til_confirm_password)).getEditText().setText(confirm);
        click(screen, R.id.btn_change_password);
        CharSequence error = ((TextInputLayout) screen.findViewById(errorField)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void changePasswordRefusesBadInputThenSavesTheNewToken() throws Exception {
        String oldToken = signIn();
        ChangePasswordActivity screen = start(ChangePasswordActivity.class);
        // Each bad input is tried with the other fields valid: an empty old password, a confirm
        // that differs, and a new password equal to the old one.
        assertEquals("This field is required", changePassword(screen, "", "newsecret1", "newsecret1", R.id.til_old_password));
        assertEquals("The passwords do not match", changePassword(screen, "secret123", "newsecret1", "newsecret2", R.id.til_confirm_password));
        assertEquals("The new password must be different from the old one",
                changePassword(screen, "secret123", "secret123", "secret123", R.id.til_new_password));
        assertFalse(screen.isFinishing());
        // Valid input leaves no error on the new field; the screen finishes after leaveAndReturn
        // once the change is saved.
        assertNull(changePassword(screen, "secret123", "newsecret1", "newsecret1", R.id.til_new_password));
        leaveAndReturn();
        waitUntil(screen::isFinishing);
        SharedPreferencesManager prefs = new SharedPreferencesManager(RuntimeEnvironment.getApplication());
        // The screen stores the token from the change answer, which differs from the old one and
        // is accepted by the account route; the old password is then refused with 422 while the
        // new one logs in.
        assertNotEquals(oldToken, prefs.getToken());
        assertEquals(200, call("GET", "api/user/account", prefs.getToken(), null).getJSONObject("meta").getInt("statusNumber"));
        String login = "{\"email\":\"provider@example.com\",\"password\":\"%s\"}";
        assertEquals(422, call("POST", "api/auth/login", null, String.format(login, "secret123")).getJSONObject("meta").getInt("statusNumber"));
        assertEquals(200, call("POST", "api/auth/login", null, String.format(login, "newsecret1")).getJSONObject("meta").getInt("statusNumber"));
    }

    @Test
    public void passwordRulesShortPasswordsAndAWrongOldPassword() throws Exception {
        String token = signIn();
        ChangePasswordActivity screen = start(ChangePasswordActivity.class);
        String tooShort = "The password must be at least 6 characters";
        // Five characters are refused on each field, with the error on the short field, so at
        // least six are needed.
        assertEquals(tooShort, changePassword(screen, "12345", "newsecret1", "newsecret1", R.id.til_old_password));
        assertEquals(tooShort, changePassword(screen, "secret123", "short", "short", R.id.til_new_password));
        assertEquals(tooShort, changePassword(screen, "secret123", "newsecret1", "short", R.id.til_confirm_password));
        // A wrong old password passes the form checks and the server refuses it. The test waits
        // for the button to show again, then expects the server's message as a toast, the screen
        // still open and the stored token unchanged.
        assertNull(changePassword(screen, "wrongpass", "newsecret1", "newsecret1", R.id.til_new_password));
        waitUntil(() -> screen.findViewById(R.id.btn_change_password).getVisibility() == View.VISIBLE);
        assertEquals("The old password is not correct.", lastToast());
        assertFalse(screen.isFinishing());
        assertEquals(token, new SharedPreferencesManager(RuntimeEnvironment.getApplication()).getToken());
    }

    @Test
    public void aboutUsAndPrivacyPolicyShowTheServerTexts() throws Exception {
        AboutUsActivity about = start(AboutUsActivity.class);
        waitUntil(() -> text(about, R.id.tv_about_us).length() > 0);
        // The about text comes from the server, and the shown text has no <p> tags, so markup is
        // turned into plain text.
        assertTrue(text(about, R.id.tv_about_us).startsWith("About us"));
        assertFalse(text(about, R.id.tv_about_us).contains("<p>"));
        click(about, R.id.tv_privacy_policy);
        // The privacy screen is started from the intent the about screen sent.
        PrivacyPolicyActivity privacy = start(PrivacyPolicyActivity.class, nextStarted(about));
        waitUntil(() -> text(privacy, R.id.tv_body_privacy_policy).length() > 0);
        assertTrue(text(privacy, R.id.tv_body_privacy_policy).contains("Uploaded pictures are visible"));
    }

    /** The camera: the popup's camera row, then CameraActivity's and the camera's answers. */
    private static void takePhoto(Activity screen, int anchor) throws Exception {
        // Camera and storage are granted on the application first. The anchor's click opens the
        // popup, its camera row starts the capture, and answerCamera answers it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(screen, anchor);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.v_camera).performClick();
        answerCamera(screen);
    }

    @SuppressWarnings("unchecked")
    private List<String> contactAttachments(int index) throws Exception {
        // Reads the backend's private store, then its contactMessages list and the attachments of
        // the message at index, all by field name, so renaming any of these fields breaks this
        // test.
        Field store = BackendStub.class.getDeclaredField("store");
        store.setAccessible(true);
        Object stored = store.get(server);
        Field messages = stored.getClass().getDeclaredField("contactMessages");
        messages.setAccessible(true);
        Object message = ((List<Object>) messages.get(stored)).get(index);
        Field attachments = message.getClass().getDeclaredField("attachments");
        attachments.setAccessible(true);
        return (List<String>) attachments.get(message);
    }

    @Test
    public void contactUsSendsTheMessageWithTheKeptAttachments() throws Exception {
        ContactUsActivity contact = start(ContactUsActivity.class);
        takePhoto(contact, R.id.iv_attachment);
        takePhoto(contact, R.id.iv_attachment);
        assertEquals("2", text(contact, R.id.tv_count_attachment));
        RecyclerView list = contact.findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Read after the second photo, this is the file of the latest capture, which the preview
        // of row 1 must show.
        String kept = PhotoPickerHelper.getPhotoFile().getPath();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_path_image).performClick();
        Intent preview = nextStarted(contact);
        assertEquals(PreviewImageActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(kept, preview.getStringExtra("image"));
        // Removing row 0 drops the first photo and leaves the kept one, so one attachment is sent.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_remove).performClick();
        assertEquals("1", text(contact, R.id.tv_count_attachment));
        ((EditText) contact.findViewById(R.id.et_email_address)).setText("someone@example.com");
        ((EditText) contact.findViewById(R.id.et_title)).setText("Payment question");
        ((EditText) contact.findViewById(R.id.et_message)).setText("How do I get paid for cash requests?");
        click(contact, R.id.btn_send);
        waitUntil(contact::isFinishing);
        List<String> attachments = contactAttachments(0);
        assertEquals(1, attachments.size());
        assertTrue(new File(kept).length() > 0);
        // The stored attachment path starts with a slash and the base url ends with one, so the
        // slash is dropped before joining: /files/a.jpg becomes <base>files/a.jpg. The downloaded
        // bytes must match the kept file's length.
        assertEquals(new File(kept).length(), new java.net.URL(server.baseUrl() + attachments.get(0).replaceFirst("^/", "")).openStream().readAllBytes().length);
    }

    @Test
    public void contactUsValidatesEmailTitleAndMessage() {
        ContactUsActivity contact = start(ContactUsActivity.class);
        EditText email = contact.findViewById(R.id.et_email_address);
        EditText title = contact.findViewById(R.id.et_title);
        EditText message = contact.findViewById(R.id.et_message);
        email.setText("someone@example.com");
        title.setText("Hello");
        // Sending stays disabled until the email, title and message all have text.
        assertFalse(contact.findViewById(R.id.btn_send).isEnabled());
        message.setText("Text");
        assertTrue(contact.findViewById(R.id.btn_send).isEnabled());
        // With every field filled, a badly formed email, a blank title and a blank message each
        // put an error on their field at send time, and the screen stays open.
        email.setText("someone.example.com");
        click(contact, R.id.btn_send);
        assertEquals("Please enter a valid email address", email.getError().toString());
        email.setText("someone@example.com");
        title.setText("   ");
        click(contact, R.id.btn_send);
        assertEquals("This field is required", title.getError().toString());
        title.setText("Hello");
        message.setText("  ");
        click(contact, R.id.btn_send);
        assertEquals("This field is required", message.getError().toString());
        assertFalse(contact.isFinishing());
    }
}
