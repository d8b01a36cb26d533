/*
 * Runs the reports list, the notification list and the shared toolbar under Robolectric against a
 * signed-in account and a seeded backend. The reports test checks that a row opens request details
 * with both ids, that loading the details marks the report read on the server, and that returning
 * refreshes the row. The notifications test checks that opening the list clears the unread count
 * locally and on the server, loads pages of ten, routes each type to its screen, and recovers from
 * a failed page and an unreadable answer. The last test opens every toolbar screen and checks its
 * title, badge, bell and back button.
 */
package com.solbeTro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbeTro.AppTestBase;
import com.solbeTro.R;
import com.solbeTro.prefs.SharedPreferencesManager;
import com.solbeTro.ui.activities.AboutUsActivity;
import com.solbeTro.ui.activities.AddEditServiceActivity;
import com.solbeTro.ui.activities.AddRequestMapActivity;
import com.solbeTro.ui.activities.BaseActivity;
import com.solbeTro.ui.activities.CommentsActivity;
import com.solbeTro.ui.activities.ContactUsActivity;
import com.solbeTro.ui.activities.EditProfileActivity;
import com.solbeTro.ui.activities.MainActivity;
import com.solbeTro.ui.activities.PrivacyPolicyActivity;
import com.solbeTro.ui.activities.ServiceActivity;
import com.solbeTro.ui.activities.WorkingScheduleActivity;
import com.solbeTro.ui.activities.MyAccountActivity;
import com.solbeTro.ui.activities.NotificationActivity;
import com.solbeTro.ui.activities.ReplyActivity;
import com.solbeTro.ui.activities.ReportsActivity;
import com.solbeTro.ui.activities.RequestDetailsActivity;
import com.solbeTro.ui.models.response.CategoryResponse;
import com.solbeTro.ui.models.NotificationModel;
import com.solbeTro.ui.models.ReportServiceModel;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** Reports, notifications and the toolbar. */
public class ReportNotificationJobsTest extends AppTestBase {

    /**
     * Fetches the signed-in user's reports from the server and returns the read flag of the one
     * with this id; a missing id throws an AssertionError instead of returning false, so the test
     * fails loudly.
     */
    private boolean reportRead(String token, int id) throws Exception {
        JSONArray items = call("GET", "api/service-report/mine", token, null).getJSONObject("data").getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt("id") == id) return items.getJSONObject(i).getBoolean("read");
        }
        throw new AssertionError("no report " + id);
    }

    @Test
    public void reportsListARowOpensItsRequestWithTheReportId() throws Exception {
        String token = signIn();
        ActivityController<ReportsActivity> controller = Robolectric.buildActivity(ReportsActivity.class).setup();
        ReportsActivity reports = controller.get();
        // The seed holds four reports for this account; waiting for loading to end keeps the
        // adapter from changing under the search below.
        waitUntil(() -> reports.mAdapter.getItemCount() == 4 && !reports.mIsLoading);
        // The row is found by report id because the list order is not assumed.
        int row = 0;
        while (((ReportServiceModel) reports.mAdapter.getItem(row)).getId() != 1) row++;
        rowView(reports.mRvList, row).performClick();
        Intent intent = nextStarted(reports);
        assertEquals(RequestDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("REPORT_ID", 0));
        // In the seed, report 1 belongs to request 16, so the intent carries both ids.
        assertEquals(16, intent.getIntExtra("request_id", 0));
        // Tapping the row alone must not mark the report read.
        assertFalse(reportRead(token, 1));
        // Pausing and stopping the list lets it restart later as if the user came back from the
        // details screen.
        controller.pause().stop();
        RequestDetailsActivity details = start(RequestDetailsActivity.class, intent);
        // Filled status text shows the details have loaded, and that load is what marks the report
        // read on the server.
        waitUntil(() -> !text(details, R.id.tv_status_request).isEmpty());
        assertTrue(reportRead(token, 1));
        // Restarting and resuming must reload the list, so the same row now shows as read while
        // the count stays at 4.
        controller.restart().resume();
        waitUntil(() -> !reports.mIsLoading);
        assertEquals(4, reports.mAdapter.getItemCount());
        assertTrue(((ReportServiceModel) reports.mAdapter.getItem(row)).isRead());
    }

    @Test
    public void notificationsPageResetTheBadgeAndOpenTheScreenOfEachType() throws Exception {
        String token = signIn();
        SharedPreferencesManager prefs = new SharedPreferencesManager(RuntimeEnvironment.getApplication());
        // The seed gives the account 10 unread notifications.
        assertEquals(10, prefs.getUser().getUnread_notification());
        NotificationActivity list = start(NotificationActivity.class);
        waitUntil(() -> list.mAdapter.getItemCount() == 10 && !list.mIsLoading);
        // Opening the list must zero the stored count, hide the badge and reset the server's
        // count, as the next two checks show.
        assertEquals(0, prefs.getUser().getUnread_notification());
        assertEquals(View.GONE, list.findViewById(R.id.rl_toolbar_notification_number).getVisibility());
        assertEquals(0, call("GET", "api/user/account", token, null).getJSONObject("data").getJSONObject("user").getInt("unread_notification"));
        // Binding row 9, the last of the first page of ten, triggers the next page, bringing the
        // total to 20.
        rowView(list.mRvList, 9);
        waitUntil(() -> list.mAdapter.getItemCount() == 20 && !list.mIsLoading);

        // The three arrays run in parallel by index; a null key means that screen gets no id extra
        // to compare.
        String[] types = {"service_request", "service_comment", "account", "general"};
        Class<?>[] screens = {RequestDetailsActivity.class, ReplyActivity.class, MyAccountActivity.class, NotificationActivity.class};
        String[] keys = {"request_id", "comment_id", null, null};
        for (int t = 0; t < types.length; t++) {
            int row = 0;
            while (!types[t].equals(((NotificationModel) list.mAdapter.getItem(row)).getType())) row++;
            rowView(list.mRvList, row).performClick();
            Intent intent = nextStarted(list);
            // The type is the assertion message, so a failure names the route that broke.
            assertEquals(types[t], screens[t].getName(), intent.getComponent().getClassName());
            if (keys[t] != null) {
                assertEquals(((NotificationModel) list.mAdapter.getItem(row)).getObjectId(), intent.getIntExtra(keys[t], 0));
            }
            if (screens[t] == MyAccountActivity.class) {
                MyAccountActivity account = start(MyAccountActivity.class, intent);
                // The test waits until the account screen shows the seeded user's name before
                // checking the seeded subscription text.
                waitUntil(() -> "Ahmed Kareem".equals(text(account, R.id.tv_name)));
                assertEquals("Gold plan", text(account, R.id.tv_subscription));
            }
        }

        // With the backend unreachable, binding row 19 asks for the third page, which fails.
        reachable(false);
        rowView(list.mRvList, 19); // the third page fails
        waitUntil(() -> list.mVErrorHolder.getVisibility() == View.VISIBLE);
        // The loading row added for the failed page must be removed, leaving only the 20 loaded
        // items.
        assertEquals("the failed page's loading row is gone", 20, list.mAdapter.getItemCount());
        // The retry now gets answers it cannot parse, so the error text changes to the parse
        // message.
        unreadableAnswers();
        list.mBtnErrorAction.performClick();
        waitUntil(() -> list.getString(R.string.error_parse).equals(text(list, R.id.tv_error)));
        reachable(true);
        list.mBtnErrorAction.performClick(); // an answer it could not read ended that load too
        // The retry reloads from the first page, so the list holds 10 items again rather than 30.
        waitUntil(() -> list.mAdapter.getItemCount() == 10 && !list.mIsLoading);
    }

    /**
     * Builds an intent for the screen carrying the expected title resource under "title", which
     * the loop reads back to compare with the toolbar text.
     */
    private static Intent screen(Class<? extends Activity> type, int title) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("title", title);
    }

    /**
     * Sends the local broadcast with action "1" and the given unread_notification count, then
     * idles the main looper so receivers run before the caller asserts.
     */
    private static void unread(Activity activity, int count) {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("1").putExtra("unread_notification", count));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void toolbarOnEveryScreenGoesBackOpensNotificationsAndShowsTheBadge() throws Exception {
        signIn();
        SharedPreferencesManager prefs = new SharedPreferencesManager(RuntimeEnvironment.getApplication());
        // The category list is fetched without a token and saved in preferences before any screen
        // starts.
        prefs.saveCategories(new Gson().fromJson(call("GET", "api/category", null, null).getJSONArray("data").toString(),
                new TypeToken<ArrayList<CategoryResponse>>() { }.getType()));
        // Each intent carries the extras its screen needs, such as a request, comment or service
        // id; the edit-profile screen gets the stored user under "camera".
        Intent[] screens = {screen(MainActivity.class, R.string.app_name),
                screen(RequestDetailsActivity.class, R.string.request).putExtra("request_id", 1),
                screen(ReportsActivity.class, R.string.reports), screen(NotificationActivity.class, R.string.notifications),
                screen(CommentsActivity.class, R.string.comments).putExtra("SERVICE_ID", 1),
                screen(ReplyActivity.class, R.string.replies).putExtra("comment_id", 1),
                screen(ServiceActivity.class, R.string.service).putExtra("SERVICE_DETAILS", 1),
                screen(MyAccountActivity.class, R.string.my_account),
                screen(EditProfileActivity.class, R.string.edit_account).putExtra("camera", prefs.getUser()),
                screen(AddEditServiceActivity.class, R.string.add_service),
                screen(WorkingScheduleActivity.class, R.string.working_schedule), screen(ContactUsActivity.class, R.string.contact_us),
                screen(AboutUsActivity.class, R.string.about_us), screen(PrivacyPolicyActivity.class, R.string.privacy_policy),
                screen(AddRequestMapActivity.class, R.string.map)};
        for (Intent intent : screens) {
            // The class is recovered from the intent's component name; the unchecked cast is what
            // the method's SuppressWarnings covers.
            BaseActivity<?> activity = (BaseActivity<?>) start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            String name = activity.getClass().getSimpleName();
            // Waiting for no pending requests lets every load the screen started finish before the
            // toolbar is checked.
            waitUntil(() -> pendingRequests() == 0);
            assertEquals(name, activity.getString(intent.getIntExtra("title", 0)), text(activity, R.id.tv_toolbar_title));
            // A count of 3 must show the badge with "3", and a count of 0 must hide it again.
            unread(activity, 3);
            assertEquals(name, View.VISIBLE, activity.findViewById(R.id.rl_toolbar_notification_number).getVisibility());
            assertEquals(name, "3", text(activity, R.id.tv_toolbar_notification_number));
            unread(activity, 0);
            assertEquals(name, View.GONE, activity.findViewById(R.id.rl_toolbar_notification_number).getVisibility());
            click(activity, R.id.iv_toolbar_notification);
            Intent bell = nextStarted(activity);
            // On the notification list itself, the bell starts nothing, so nextStarted returns
            // null.
            if (activity instanceof NotificationActivity) assertNull(bell);
            else assertEquals(name, NotificationActivity.class.getName(), bell.getComponent().getClassName());
            // The main screen hides its back button and is not finished, so the loop moves on to
            // the next screen.
            if (activity instanceof MainActivity) {
                assertEquals(View.GONE, activity.findViewById(R.id.iv_toolbar_back).getVisibility());
                continue;
            }
            click(activity, R.id.iv_toolbar_back);
            // Idling the main looper lets the back click's finish take effect before it is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(name, activity.isFinishing());
        }
    }
}
