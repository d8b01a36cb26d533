/*
 * Tests of the account flows against BackendStub. Each test drives real screens by typing and
 * clicking, uses waitUntil so the main looper delivers the server's answers, then checks three
 * things: the screen started next, what SharedPreferencesManager saved, and what the server itself
 * now reports through direct calls. The second group checks field validation done before any
 * request leaves, the server's refusals shown as toasts or dialogs, and the session ending once
 * its token stops working. nextStarted takes intents off a queue, so each test reads started
 * screens in the order they were started.
 */
package com.solbeTro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.solbeTro.AppTestBase;
import com.solbeTro.R;
import com.solbeTro.prefs.SharedPreferencesManager;
import com.solbeTro.ui.activities.CompleteSignUpActivity;
import com.solbeTro.ui.activities.ForgetPasswordActivity;
import com.solbeTro.ui.activities.LoginActivity;
import com.solbeTro.ui.activities.MainActivity;
import com.solbeTro.ui.activities.ResetPasswordActivity;
import com.solbeTro.ui.activities.SignUpActivity;
import com.solbeTro.ui.activities.SplashActivity;
import com.solbeTro.ui.activities.StartPageActivity;
import com.solbeTro.ui.activities.VerificationCodeActivity;
import com.solbeTro.ui.spinner.Item;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowDialog;

/** The start page, every way in, verification, password reset, language and logout. */
public class AccountJobsTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void forgetFacebookAccount() {
        // System properties outlive a test in the same JVM, so the Facebook account set by one
        // test is removed before the next one runs.
        System.clearProperty("facebook.account");
    }

    private SharedPreferencesManager prefs() {
        // A new manager is made on each call, so every check reads what is stored at that moment.
        return new SharedPreferencesManager(app);
    }

    private static void assertOpened(Class<?> type, Intent intent) {
        assertNotNull("nothing started", intent);
        // Compares the class name from the intent's component, so only explicit intents can pass.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** Starts the activity the given intent names, as the system would. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T follow(Intent intent) throws Exception {
        // The cast is unchecked: the caller's variable type must match the class the intent names.
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private JSONObject account(String token) throws Exception {
        return call("GET", "api/user/account", token, null);
    }

    private static int status(JSONObject reply) throws Exception {
        // The status is read from the body's meta block, the same way for success and error
        // replies.
        return reply.getJSONObject("meta").getInt("statusNumber");
    }

    private LoginActivity login(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        // This only clicks; any request it sends is still waiting for the main looper when the
        // method returns.
        click(login, R.id.btn_login);
        return login;
    }

    private void assertMainWithSession(Activity from, String email) throws Exception {
        Intent main = nextStarted(from);
        assertOpened(MainActivity.class, main);
        assertTrue(prefs().isLoggedIn());
        assertEquals(email, prefs().getUser().getEmail());
        // The saved token is also checked at the server: the account it returns must carry the
        // same email.
        assertEquals(email, account(prefs().getToken()).getJSONObject("data").getJSONObject("user").getString("email"));
    }

    private static String error(Activity activity, int layoutId) {
        // String.valueOf turns a cleared error into the text "null", which is what the tests
        // compare with.
        return String.valueOf(((TextInputLayout) activity.findViewById(layoutId)).getError());
    }

    /** A finger's tap on a RippleView; its listener runs when the ripple's last frame has been drawn. */
    private static void tapRipple(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // A down and an up event 50 ms apart at the same point make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
        // Drawing many frames runs the ripple animation to its end so its listener fires. The
        // canvas is at least 1×1 because createBitmap rejects zero sizes.
        for (int frame = 0; frame < 100; frame++) {
            view.draw(canvas);
        }
        // Runs whatever the listener posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startPageOpensLoginAndSignUp() {
        StartPageActivity page = start(StartPageActivity.class);
        click(page, R.id.btn_login);
        assertOpened(LoginActivity.class, nextStarted(page));
        // The previous nextStarted already took the login intent, so this call sees the sign-up
        // one.
        click(page, R.id.tv_sign_up);
        assertOpened(SignUpActivity.class, nextStarted(page));
    }

    @Test
    public void emailLoginSavesSessionAndOpensMainInANewTask() throws Exception {
        LoginActivity login = login("provider@example.com", "secret123");
        // The screen is left and shown again while the login request is out, and the answer must
        // still lead on.
        leaveAndReturn();
        waitUntil(login::isFinishing);
        // peek keeps the intent queued for assertMainWithSession to take. Equality means exactly
        // the two task flags and no others.
        Intent main = shadowOf(login).peekNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertMainWithSession(login, "provider@example.com");
        String token = prefs().getToken();
        // The check runs over every log line Robolectric captured during the test.
        assertTrue("no password, email or token in the device log", ShadowLog.getLogs().stream().noneMatch(log ->
                log.msg.contains("secret123") || log.msg.contains("provider@example.com") || log.msg.contains(token)));
    }

    @Test
    public void facebookLoginSendsTheAccountAndOpensMain() throws Exception {
        // This is the account the Facebook sign-in yields during this test; forgetFacebookAccount
        // clears it afterwards.
        System.setProperty("facebook.account", "{\"id\":\"fb-501\",\"name\":\"Faris Fb\",\"email\":\"faris.fb@example.com\"}");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.iv_facebook_login);
        waitUntil(login::isFinishing);
        assertMainWithSession(login, "faris.fb@example.com");
        assertEquals("Faris Fb", prefs().getUser().getName());
    }

    @Test
    public void googleLoginSendsTheSignedInAccountAndOpensMain() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.iv_google_login);
        // This is the Google sign-in request the app started for a result. Taking it here leaves
        // the queue empty for assertMainWithSession.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull(signIn);
        // what Google's sign-in screen returns: the account and the status, as the library reads them back
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g-601\",\"email\":\"gina.g@example.com\","
                + "\"displayName\":\"Gina G\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600)
                + "\",\"obfuscatedIdentifier\":\"g-601\",\"grantedScopes\":[\"email\",\"profile\"]}");
        // The result carries the account and a success status under these extra keys. The
        // account's expirationTime is the current time in seconds plus 3600, one hour ahead.
        Intent result = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        waitUntil(login::isFinishing);
        assertMainWithSession(login, "gina.g@example.com");
        assertEquals("Gina G", prefs().getUser().getName());
    }

    @Test
    public void signUpRegistersAndOpensEmailVerification() throws Exception {
        SignUpActivity signUp = start(SignUpActivity.class);
        type(signUp, R.id.et_name, "Nour Provider");
        type(signUp, R.id.et_email, "nour@example.com");
        type(signUp, R.id.et_password, "secret456");
        type(signUp, R.id.et_confirm_password, "secret456");
        click(signUp, R.id.btn_sign_up);
        // Leaving and returning during the request checks that the reply still opens verification.
        leaveAndReturn();
        waitUntil(signUp::isFinishing);
        Intent verify = nextStarted(signUp);
        assertOpened(VerificationCodeActivity.class, verify);
        assertEquals("email", verify.getStringExtra("type"));
        assertEquals("nour@example.com", verify.getStringExtra("email"));
        // A code exists at the server only if the registration reached it.
        assertNotNull(server.lastCode("nour@example.com"));
    }

    @Test
    public void emailVerificationRefusesAWrongCodeThenSignsInForGood() throws Exception {
        // Registration goes straight to the server, so the test starts at verification with a code
        // already issued.
        call("POST", "api/auth/register", null, "{\"name\":\"Nour\",\"email\":\"nour@example.com\",\"password\":\"secret456\"}");
        String code = server.lastCode("nour@example.com");
        VerificationCodeActivity verify = start(VerificationCodeActivity.class, new Intent(app, VerificationCodeActivity.class)
                .putExtra("type", "email").putExtra("email", "nour@example.com"));
        // Picks a code sure to differ from the real one: 1111 if the real code is 0000, otherwise
        // 0000.
        type(verify, R.id.otp_view, code.equals("0000") ? "1111" : "0000");
        click(verify, R.id.btn_confirm);
        waitUntil(() -> lastToast() != null);
        assertEquals("The code is not valid or has expired.", lastToast());
        // A refused code leaves the screen open for another try.
        assertFalse(verify.isFinishing());
        type(verify, R.id.otp_view, code);
        click(verify, R.id.btn_confirm);
        waitUntil(verify::isFinishing);
        assertMainWithSession(verify, "nour@example.com");
        // A fresh splash must now go to MainActivity, which shows the session was saved for good.
        SplashActivity splash = start(SplashActivity.class);
        waitUntil(splash::isFinishing);
        assertOpened(MainActivity.class, nextStarted(splash));
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        // An email missing its domain is stopped on the device: the field shows the email error
        // and no request is queued.
        type(forget, R.id.et_email, "provider@");
        click(forget, R.id.btn_send);
        assertEquals(app.getString(R.string.error_email), error(forget, R.id.tilEmail));
        assertEquals(0, pendingRequests());
        type(forget, R.id.et_email, "provider@example.com");
        click(forget, R.id.btn_send);
        assertEquals("the corrected email loses its error", "null", error(forget, R.id.tilEmail));
        leaveAndReturn();
        waitUntil(forget::isFinishing);
        Intent next = nextStarted(forget);
        // The type extra tells the verification screen that this is a password reset.
        assertEquals("password", next.getStringExtra("type"));
        VerificationCodeActivity verify = follow(next);
        // Uses the code the server issued for that email.
        type(verify, R.id.otp_view, server.lastCode("provider@example.com"));
        click(verify, R.id.btn_confirm);
        waitUntil(verify::isFinishing);
        next = nextStarted(verify);
        assertOpened(ResetPasswordActivity.class, next);
        ResetPasswordActivity reset = follow(next);
        type(reset, R.id.et_new_password, "brandnew99");
        ((TextInputLayout) reset.findViewById(R.id.til_confirm_Password)).getEditText().setText("brandnew99");
        click(reset, R.id.btn_reset);
        leaveAndReturn();
        waitUntil(reset::isFinishing);
        // The new password now logs in (200) and the old one is refused (422).
        assertEquals(200, status(call("POST", "api/auth/login", null, "{\"email\":\"provider@example.com\",\"password\":\"brandnew99\"}")));
        assertEquals(422, status(call("POST", "api/auth/login", null, "{\"email\":\"provider@example.com\",\"password\":\"secret123\"}")));
    }

    @Test
    public void completeSignUpSavesAddressCityAndPhoneWithTheSimCountryCode() throws Exception {
        String token = signIn();
        // SIM country "iq" decides the prefix the phone field starts with, which is +964 here.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("iq");
        CompleteSignUpActivity complete = start(CompleteSignUpActivity.class);
        // Waits until the city list and every other request of the screen have been answered.
        waitUntil(() -> pendingRequests() == 0);
        Spinner cities = complete.findViewById(R.id.sp_city);
        // Eight cities from the server's list, counted once they have loaded.
        assertEquals(8, cities.getCount());
        assertEquals("+964", text(complete, R.id.et_phone_number));
        type(complete, R.id.et_address_line, "Karrada, street 62");
        ((EditText) complete.findViewById(R.id.et_phone_number)).append("7809876543");
        // Selects the city at position 3; its id is compared later with what the server saved.
        cities.setSelection(3);
        String cityId = ((Item) cities.getSelectedItem()).getId();
        click(complete, R.id.btn_completed);
        leaveAndReturn();
        waitUntil(complete::isFinishing);
        Intent main = nextStarted(complete);
        assertOpened(MainActivity.class, main);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        JSONObject user = account(token).getJSONObject("data").getJSONObject("user");
        assertEquals("Karrada, street 62", user.getString("address"));
        assertEquals(cityId, user.getJSONObject("city").getString("id"));
        // The saved phone is the prefix plus the typed digits: +964 followed by 7809876543 gives
        // +9647809876543, stored both at the server and on the device.
        assertEquals("+9647809876543", user.getString("phone"));
        assertEquals("+9647809876543", prefs().getUser().getPhone());
    }

    @Test
    public void phoneVerificationReturnsVerified() throws Exception {
        String token = signIn();
        // Saving the phone through the API makes the server issue a code for it.
        call("POST", "api/user", token, "{\"address\":\"Karrada\",\"city_id\":\"1\",\"phone\":\"+9647501112233\"}");
        VerificationCodeActivity verify = start(VerificationCodeActivity.class,
                new Intent(app, VerificationCodeActivity.class).putExtra("PHONE_NUMBER", "+9647501112233"));
        // A PHONE_NUMBER extra switches the screen's prompt to the phone wording.
        assertEquals(app.getString(R.string.enter_verification_code_that_sent_to_your_phone), text(verify, R.id.tv_confirmation_type));
        type(verify, R.id.otp_view, server.lastCode("+9647501112233"));
        click(verify, R.id.btn_confirm);
        waitUntil(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // The screen returns to its caller with RESULT_OK and verified set to true, instead of
        // starting another screen.
        assertTrue(shadowOf(verify).getResultIntent().getBooleanExtra("verified", false));
        assertTrue(account(token).getJSONObject("data").getJSONObject("user").getBoolean("phone_verified"));
    }

    @Test
    public void arabicChosenInSettingsRestartsTheAppInArabicRightToLeft() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.iv_settings);
        // Settings loads data first; waiting keeps those answers from arriving after the language
        // click.
        waitUntil(() -> pendingRequests() == 0);
        click(main, R.id.tv_ar_language_constant);
        assertEquals("ar", prefs().getLanguage());
        // Choosing the language finishes the current screen, and the next screen started is the
        // splash.
        assertTrue(main.isFinishing());
        SplashActivity splash = follow(nextStarted(main));
        waitUntil(splash::isFinishing);
        // the categories were asked for with the header language: ar
        assertEquals("تنظيف المنازل", prefs().getCategories().get(0).getCategory().getTitle());
        MainActivity arabic = follow(nextStarted(splash));
        // The new MainActivity lays out right to left and reads its resources in Arabic.
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
        assertEquals("الطلبات", arabic.getString(R.string.title_requests));
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_login);
        // Validation messages on a newly started screen follow the language as well.
        assertEquals("هذا الحقل مطلوب", String.valueOf(((TextInputLayout) login.findViewById(R.id.til_email)).getError()));
        click(arabic, R.id.iv_settings);
        waitUntil(() -> pendingRequests() == 0);
        click(arabic, R.id.tv_en_language_constant);
        assertEquals("en", prefs().getLanguage());
        // The Arabic screen switches back the same way, through a new splash.
        SplashActivity again = follow(nextStarted(arabic));
        waitUntil(again::isFinishing);
        MainActivity english = follow(nextStarted(again));
        assertEquals(View.LAYOUT_DIRECTION_LTR, english.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void logoutAsksFirstThenEndsTheSessionHereAndAtTheServer() throws Exception {
        String token = signIn();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.iv_settings);
        waitUntil(() -> pendingRequests() == 0);
        // The logout row needs the full tap that tapRipple gives, and it opens a confirmation
        // dialog.
        tapRipple(main.findViewById(R.id.v_logout));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.are_you_sure_you_want_to_logout_from_this_account),
                ((TextView) confirm.findViewById(R.id.tv_body)).getText().toString());
        // tv_action confirms the logout.
        confirm.findViewById(R.id.tv_action).performClick();
        waitUntil(main::isFinishing);
        Intent start = nextStarted(main);
        assertOpened(StartPageActivity.class, start);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, start.getFlags());
        assertFalse(prefs().isLoggedIn());
        assertNull(prefs().getUser());
        // The token is cleared to an empty string, not to null.
        assertEquals("", prefs().getToken());
        // The server now refuses the old token with 401.
        assertEquals(401, status(account(token)));
    }
    // ---- the rules the jobs rest on ----

    @Test
    public void loginChecksEachFieldBeforeSendingAnything() {
        // Each click shows one new error, in this order: email required, email format, password
        // required, password length.
        LoginActivity login = login("", "");
        assertEquals(app.getString(R.string.error_required), error(login, R.id.til_email));
        type(login, R.id.et_email, "provider@example");
        click(login, R.id.btn_login);
        assertEquals(app.getString(R.string.error_email), error(login, R.id.til_email));
        type(login, R.id.et_email, "provider@example.com");
        click(login, R.id.btn_login);
        assertEquals("the corrected email loses its error", "null", error(login, R.id.til_email));
        assertEquals(app.getString(R.string.error_required), error(login, R.id.til_password));
        type(login, R.id.et_password, "12345");
        click(login, R.id.btn_login);
        assertEquals("The password must be at least 6 characters", error(login, R.id.til_password));
        // The login button stays visible and no request was queued, so nothing left the device.
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
        assertEquals(0, pendingRequests());
    }

    @Test
    public void loginShowsTheServersRefusalAndSendsUnverifiedAccountsToVerification() throws Exception {
        LoginActivity login = login("provider@example.com", "wrong-password");
        // The server's refusal text is shown as a toast.
        waitUntil(() -> lastToast() != null);
        assertEquals("These credentials do not match our records.", lastToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
        assertFalse(prefs().isLoggedIn());
        assertNull(nextStarted(login));
        LoginActivity unverified = login("unverified@example.com", "secret123");
        // peek waits without taking the intent, which nextStarted then takes on the next line.
        waitUntil(() -> shadowOf(unverified).peekNextStartedActivity() != null);
        Intent verify = nextStarted(unverified);
        assertOpened(VerificationCodeActivity.class, verify);
        assertEquals("email", verify.getStringExtra("type"));
        assertEquals("unverified@example.com", verify.getStringExtra("email"));
        assertNotNull(server.lastCode("unverified@example.com"));
        // An unverified login gets a fresh code but no saved session.
        assertFalse(prefs().isLoggedIn());
    }

    @Test
    public void signUpChecksEachFieldAndTheServerRefusesATakenEmail() {
        SignUpActivity signUp = start(SignUpActivity.class);
        // A click with every field empty shows the name error first.
        click(signUp, R.id.btn_sign_up);
        assertEquals(app.getString(R.string.error_required), error(signUp, R.id.tilName));
        type(signUp, R.id.et_name, "Nour");
        type(signUp, R.id.et_email, "nour@");
        click(signUp, R.id.btn_sign_up);
        assertEquals(app.getString(R.string.error_email), error(signUp, R.id.tilEmail));
        type(signUp, R.id.et_email, "provider@example.com");
        type(signUp, R.id.et_password, "abc");
        click(signUp, R.id.btn_sign_up);
        assertEquals("The password must be at least 6 characters", error(signUp, R.id.tilPassword));
        type(signUp, R.id.et_password, "secret456");
        type(signUp, R.id.et_confirm_password, "secret457");
        click(signUp, R.id.btn_sign_up);
        assertEquals(app.getString(R.string.error_password_match), error(signUp, R.id.tl_confirm_Password));
        // Up to this point every failure was found on the device, and nothing was sent.
        assertEquals(0, pendingRequests());
        type(signUp, R.id.et_confirm_password, "secret456");
        click(signUp, R.id.btn_sign_up);
        waitUntil(() -> lastToast() != null);
        // Only after all fields pass does the server see the request, and it refuses an email that
        // is already in use.
        assertEquals("The email has already been taken.", lastToast());
        assertFalse(signUp.isFinishing());
    }

    @Test
    public void signUpOfAPendingAccountShowsThePendingDialogWhoseOkLeaves() {
        SignUpActivity signUp = start(SignUpActivity.class);
        type(signUp, R.id.et_name, "Pending Provider");
        type(signUp, R.id.et_email, "pending@example.com");
        type(signUp, R.id.et_password, "secret123");
        type(signUp, R.id.et_confirm_password, "secret123");
        click(signUp, R.id.btn_sign_up);
        // A pending account gets a dialog instead of a toast or a new screen.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog pending = ShadowDialog.getLatestDialog();
        assertEquals("Your account request is under review. We will let you know once it is approved.",
                ((TextView) pending.findViewById(R.id.tv_body)).getText().toString());
        assertNull(nextStarted(signUp));
        pending.findViewById(R.id.tv_ok).performClick();
        // The dialog's OK finishes the sign-up screen at once, without running the looper.
        assertTrue(signUp.isFinishing());
    }

    @Test
    public void codeAndNewPasswordAreCheckedAndAWrongResetCodeIsRefused() {
        VerificationCodeActivity verify = start(VerificationCodeActivity.class, new Intent(app, VerificationCodeActivity.class)
                .putExtra("type", "password").putExtra("email", "provider@example.com"));
        // Two digits fail the 4-digit check on the device.
        type(verify, R.id.otp_view, "12");
        click(verify, R.id.btn_confirm);
        assertEquals("Please enter the 4-digit code", String.valueOf(((EditText) verify.findViewById(R.id.otp_view)).getError()));
        ResetPasswordActivity reset = start(ResetPasswordActivity.class, new Intent(app, ResetPasswordActivity.class)
                .putExtra("email", "provider@example.com").putExtra("code", "1234"));
        TextInputLayout confirm = reset.findViewById(R.id.til_confirm_Password);
        type(reset, R.id.et_new_password, "brandnew99");
        // The confirmation differs only in its last character.
        confirm.getEditText().setText("brandnew98");
        click(reset, R.id.btn_reset);
        assertEquals(app.getString(R.string.error_password_match), String.valueOf(confirm.getError()));
        // The mismatch stopped the request before it was sent.
        assertEquals(0, pendingRequests());
        confirm.getEditText().setText("brandnew99");
        click(reset, R.id.btn_reset);
        waitUntil(() -> lastToast() != null);
        // The code 1234 reaches the server and is refused, and the screen stays open.
        assertEquals("The code is not valid or has expired.", lastToast());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void anEndedTokenClearsTheSessionAndRestartsAtSplash() throws Exception {
        String token = signIn();
        prefs().setLanguage("ar");
        // Logging out through the API ends the token at the server while the device still holds
        // it.
        call("POST", "api/auth/logout", token, "{}");
        MainActivity main = start(MainActivity.class);
        // MainActivity's first request meets the ended token, and the answer starts the splash.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent splash = nextStarted(main);
        assertOpened(SplashActivity.class, splash);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
        assertFalse(prefs().isLoggedIn());
        assertEquals("", prefs().getToken());
        // The language setting survives the cleared session.
        assertEquals("ar", prefs().getLanguage());
    }
}
