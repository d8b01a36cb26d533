/*
 * Checks the push-message service against a signed-in session. A data message that arrives while a
 * screen is open must raise the toolbar badge and the stored user's unread count. It must also
 * post a system notification whose tap opens the screen chosen by the message type, using the
 * title and body that match the app language. A third test checks that a new push token is saved
 * in preferences, survives the end of the session, and reaches the backend at the next login,
 * which the helper confirms by reading the backend's internal store by reflection.
 */
package com.solbeTro.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.solbeTro.AppTestBase;
import com.solbeTro.R;
import com.solbeTro.backend.BackendStub;
import com.solbeTro.prefs.SharedPreferencesManager;
import com.solbeTro.services.MyFirebaseMessagingService;
import com.solbeTro.ui.activities.AboutUsActivity;
import com.solbeTro.ui.activities.LoginActivity;
import com.solbeTro.ui.activities.MyAccountActivity;
import com.solbeTro.ui.activities.NotificationActivity;
import com.solbeTro.ui.activities.ReplyActivity;
import com.solbeTro.ui.activities.RequestDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** A push message while a screen is open, and a new push token. */
public class PushJobsTest extends AppTestBase {

    @Test
    public void messageRaisesTheBadgeAndItsNotificationOpensTheRequest() throws Exception {
        // Signing in first gives the service a stored user whose unread count it can raise.
        signIn();
        AboutUsActivity open = start(AboutUsActivity.class);
        // Building and creating the service through Robolectric runs its lifecycle, so
        // onMessageReceived can be called directly without any real delivery.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The message carries both English and localized texts; the default language is in effect
        // here, so the English pair is expected below.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", "service_request").addData("object", "3")
                .addData("title", "New request").addData("body", "Leak repair was requested")
                .addData("title_ar", "طلب جديد").addData("body_ar", "تم طلب إصلاح تسرب").build());
        // The test polls instead of asserting at once, because the badge on the already open
        // screen may change only after the call returns.
        waitUntil(() -> open.findViewById(R.id.rl_toolbar_notification_number).getVisibility() == View.VISIBLE);
        assertEquals("11", text(open, R.id.tv_toolbar_notification_number)); // 10 unread in the seed, plus this one
        assertEquals(11, new SharedPreferencesManager(open).getUser().getUnread_notification());
        NotificationManager manager = (NotificationManager) open.getSystemService(Context.NOTIFICATION_SERVICE);
        // Taking the first notification relies on this being the only one posted in this test.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New request", shadowOf(shown).getContentTitle().toString());
        assertEquals("Leak repair was requested", shadowOf(shown).getContentText().toString());
        // Sending the content intent stands for a tap; the activity it starts is then read from
        // the application shadow.
        shown.contentIntent.send();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RequestDetailsActivity.class.getName(), tapped.getComponent().getClassName());
        // The object id arrives as the string "3" in the data but must reach the details screen as
        // the int extra request_id.
        assertEquals(3, tapped.getIntExtra("request_id", 0));
    }

    @Test
    public void notificationsRouteByTypeAndFollowTheAppLanguage() throws Exception {
        signIn();
        new SharedPreferencesManager(RuntimeEnvironment.getApplication()).setLanguage("ar");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The null entry builds a message with no type key, which is expected to fall back to the
        // notification list, as "general" does.
        String[] types = {"service_comment", "account", "general", null};
        Class<?>[] screens = {ReplyActivity.class, MyAccountActivity.class, NotificationActivity.class, NotificationActivity.class};
        for (int i = 0; i < types.length; i++) {
            RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("object", "7")
                    .addData("title", "Reply").addData("body", "New reply").addData("title_ar", "رد").addData("body_ar", "رد جديد");
            if (types[i] != null) message.addData("type", types[i]);
            // Clearing all notifications each round makes the first entry below the one posted by
            // this message.
            manager.cancelAll();
            service.onMessageReceived(message.build());
            Notification shown = shadowOf(manager).getAllNotifications().get(0);
            // The language was set to "ar" above, so the _ar title and body must be chosen over
            // the plain ones.
            assertEquals("رد", shadowOf(shown).getContentTitle().toString());
            assertEquals("رد جديد", shadowOf(shown).getContentText().toString());
            shown.contentIntent.send();
            Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), tapped.getComponent().getClassName());
            // Only the service_comment route passes the object id, as comment_id 7; the other
            // routes carry no comment_id, so the default 0 comes back.
            assertEquals(i == 0 ? 7 : 0, tapped.getIntExtra("comment_id", 0));
            if (screens[i] == MyAccountActivity.class) {
                // The account route is also started from the tapped intent, and the loop waits
                // until its subscription text is filled before the next round.
                MyAccountActivity account = start(MyAccountActivity.class, tapped);
                waitUntil(() -> text(account, R.id.tv_subscription).length() > 0);
            }
        }
        // Ten unread in the seed plus one for each of the four messages gives 14, whatever their
        // type.
        assertEquals(14, new SharedPreferencesManager(service).getUser().getUnread_notification());
    }

    @Test
    public void newTokenIsStoredAndSentAtTheNextLoginAfterASessionEnds() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // onNewToken writes the token to preferences even though no one is signed in yet.
        service.onNewToken("fcm-token-42");
        SharedPreferencesManager prefs = new SharedPreferencesManager(RuntimeEnvironment.getApplication());
        assertEquals("fcm-token-42", prefs.getDeviceToken());
        // a session that ends (here by a 401, as a logout clears it too) keeps the device's push token
        call("POST", "api/auth/logout", signIn(), "{}");
        // Opening a screen that makes an authenticated request with the ended session lets the app
        // clear its login, which the next line waits for.
        start(MyAccountActivity.class);
        waitUntil(() -> !prefs.isLoggedIn());
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_email)).setText("provider@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret123");
        // Logging in again must send the stored push token along with the credentials.
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        // User id 1 is the account behind these credentials in the seed data.
        assertEquals("fcm-token-42", storedDeviceToken(1));
        // The bearer token saved at login must be a separate preference and must not overwrite the
        // push token.
        assertEquals("the bearer token stays apart", false, prefs.getToken().equals("fcm-token-42"));
    }

    /** What the stand-in keeps as the provider's device token (it has no endpoint that shows it). */
    private Object storedDeviceToken(int userId) throws Exception {
        // Walks private fields by reflection: the server's store, then its users map keyed by
        // integer id, then that user's device_token. An unknown id yields null from the map and
        // then a NullPointerException.
        Field store = BackendStub.class.getDeclaredField("store");
        store.setAccessible(true);
        Object stored = store.get(server);
        Field users = stored.getClass().getDeclaredField("users");
        users.setAccessible(true);
        Object user = ((Map<?, ?>) users.get(stored)).get(userId);
        Field token = user.getClass().getDeclaredField("device_token");
        token.setAccessible(true);
        return token.get(user);
    }
}
