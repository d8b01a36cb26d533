/*
 * Drives the provider's request screens under Robolectric against a running server: MainActivity's
 * bottom navigation, the status tabs with paging, refresh and search, and RequestDetailsActivity
 * with its confirm, reject, status-sheet, reschedule, price and report dialogs. A listener on the
 * shared Volley queue records every queued request around each test, so lastBody and anySent can
 * check what the app asked for. Each test signs in, opens a screen, taps views, and waits with
 * waitUntil for the asynchronous reply. It then compares the shown text with the request as the
 * server stores it, fetched through serverRequest.
 */
package com.solbeTro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.material.tabs.TabLayout;
import com.solbeTro.AppTestBase;
import com.solbeTro.R;
import com.solbeTro.prefs.SharedPreferencesManager;
import com.solbeTro.network.VolleyManager;
import com.solbeTro.ui.activities.AttachmentServiceActivity;
import com.solbeTro.ui.activities.CommentsActivity;
import com.solbeTro.ui.activities.MainActivity;
import com.solbeTro.ui.activities.RequestDetailsActivity;
import com.solbeTro.ui.adapters.BaseListAdapter;
import com.solbeTro.ui.fragments.ChangeRequestStatusSheetFragment;
import com.solbeTro.ui.fragments.RequestsTabFragment;
import com.solbeTro.ui.models.AttachmentModel;
import com.solbeTro.ui.models.RequestModel;
import com.solbeTro.ui.models.response.CommentResponse;
import com.solbeTro.util.DateUtils;
import com.solbeTro.util.RescheduleDialogHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The main screen, the request tabs, search, request details and its dialogs. */
public class RequestJobsTest extends AppTestBase {
    /** Every request the app queues, to see what it asked of the server. */
    private final List<Request<?>> sent = Collections.synchronizedList(new ArrayList<>());
    /**
     * Only REQUEST_QUEUED is kept, so each request is recorded once even though Volley reports
     * further events, such as finishing, for the same request.
     */
    private final RequestQueue.RequestEventListener recorder = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(request);
    };

    /**
     * The queue belongs to the VolleyManager singleton and outlives each test, so the listener is
     * added before and removed after every test; without the removal, listeners of earlier test
     * instances would keep filling their own lists.
     */
    @Before
    public void recordRequests() {
        VolleyManager.getInstance().getRequestQueue().addRequestEventListener(recorder);
    }

    @After
    public void stopRecording() {
        VolleyManager.getInstance().getRequestQueue().removeRequestEventListener(recorder);
    }

    /** The JSON body of the last request sent to a URL ending with the given path. */
    private JSONObject lastBody(String path) throws Exception {
        // Walks from the newest entry backwards so the last matching send wins; when a path is hit
        // more than once, for example a failed report and its retry, the body checked is the final
        // one. The bytes are decoded as UTF-8 and parsed, so a body that is not JSON makes the
        // parse throw.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).getUrl().endsWith(path)) return new JSONObject(new String(sent.get(i).getBody(), "UTF-8"));
        }
        // Throwing AssertionError instead of returning null fails the test right here, with the
        // path in the message.
        throw new AssertionError("nothing sent to " + path);
    }

    /**
     * Matches a substring anywhere in the URL, so a query part such as "mine?page=4" can be
     * checked without the host. The loop locks the list because iterating a
     * Collections.synchronizedList is not itself synchronized, and the listener may add while it
     * runs.
     */
    private boolean anySent(String urlPart) {
        synchronized (sent) {
            for (Request<?> r : sent) if (r.getUrl().contains(urlPart)) return true;
        }
        return false;
    }

    /**
     * Returns the fragment the nav host currently shows; it is null until the NavHostFragment has
     * created its destination, which is why callers first wait for it to be non-null.
     */
    private static Fragment shown(MainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Runs the indicator's 500 ms transition: MotionLayout moves on when it is drawn. */
    private static void settle(MainActivity main) throws InterruptedException {
        // Drawing on an offscreen 400x60 canvas is what moves MotionLayout on. Each of the 40
        // rounds advances the main looper 20 ms and sleeps 20 ms of real time, so both clocks move
        // 800 ms, more than the 500 ms transition.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
            main.mMotController.draw(canvas);
        }
    }

    /** Selects a status tab of the shown pager fragment and returns its list once loaded. */
    private RequestsTabFragment tab(Fragment pagerHost, int position) {
        // setCurrentItem makes the pager create and resume the page at that position. The loop
        // keeps the last resumed RequestsTabFragment among the host's children, so the result is
        // right only while the selected page is the one resumed. The wait also needs mIsLoading to
        // be false, so the returned list already holds its first reply.
        ViewPager pager = pagerHost.getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(position);
        // A one-element array lets the lambda hand the fragment back, since a lambda can only
        // capture effectively final locals.
        RequestsTabFragment[] found = new RequestsTabFragment[1];
        waitUntil(() -> {
            for (Fragment f : pagerHost.getChildFragmentManager().getFragments()) {
                if (f.isResumed() && f instanceof RequestsTabFragment) found[0] = (RequestsTabFragment) f;
            }
            return found[0] != null && !found[0].mIsLoading;
        });
        return found[0];
    }

    /**
     * Scrolling to the last row is what asks for the next page. Each poll advances the main looper
     * 20 ms and ends only when the adapter holds exactly the expected count and loading is over;
     * with pages of 10, one call takes 10 rows to 20.
     */
    private void scrollToEnd(RequestsTabFragment tab, int expected) {
        tab.mRvList.scrollToPosition(tab.mAdapter.getItemCount() - 1);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return tab.mAdapter.getItemCount() == expected && !tab.mIsLoading;
        });
    }

    /**
     * Casts the row's item to RequestModel, so it may only be used on data rows, never on a
     * loading row.
     */
    private static String status(RequestsTabFragment tab, int row) {
        return ((RequestModel) tab.mAdapter.getItem(row)).getBaseModel().getStatus();
    }

    @Test
    public void mainTabsNavigateAndBackReturnsToRequests() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        // Navigation starts on the requests destination once the host has shown its first
        // fragment.
        waitUntil(() -> shown(main) != null);
        assertEquals(R.id.requestsFragment, main.mNavController.getCurrentDestination().getId());
        // Each row holds the icon to click, the destination to expect, the MotionLayout end state
        // kept in main.current, and the title string. A click must navigate, move the indicator,
        // set the title, and hide the clicked icon.
        int[][] tabs = {{R.id.iv_services, R.id.servicesFragment, R.id.endServices, R.string.title_services},
                {R.id.iv_search, R.id.searchFragment, R.id.endSearch, R.string.title_search},
                {R.id.iv_settings, R.id.settingsFragment, R.id.endSettings, R.string.title_settings}};
        for (int[] t : tabs) {
            main.mMotController.findViewById(t[0]).performClick();
            settle(main);
            assertEquals(t[1], main.mNavController.getCurrentDestination().getId());
            assertEquals(t[2], main.current);
            assertEquals(main.getString(t[3]), text(main, R.id.tv_current_nav));
            assertEquals(View.GONE, main.mMotController.findViewById(t[0]).getVisibility());
        }
        // Back from another tab returns to requests instead of closing. Only the second back,
        // taken from requests, finishes the activity.
        main.onBackPressed();
        settle(main);
        assertEquals(R.id.requestsFragment, main.mNavController.getCurrentDestination().getId());
        assertEquals(R.id.endRequests, main.current);
        assertEquals(main.getString(R.string.title_requests), text(main, R.id.tv_current_nav));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void requestTabsListPageRefreshShowEmptyAndOpenARow() throws Exception {
        String token = signIn();
        // Built with an ActivityController instead of start so the same controller can recreate
        // the activity at the end of the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitUntil(() -> shown(main) != null && shown(main).getView() != null);
        Fragment requests = shown(main);
        RequestsTabFragment all = tab(requests, 0);
        // The all tab's first page has 10 rows.
        assertEquals(10, all.mAdapter.getItemCount());
        // a row holder that showed a customer's reschedule (on top) in red shows a pending row's date gray
        RecyclerView.ViewHolder holder = all.mAdapter.createViewHolder(all.mRvList, BaseListAdapter.DATA);
        // The same holder is bound to row 0 and then to row 2, so the gray assert proves the
        // adapter resets the color on rebinding, not just that a fresh holder starts gray.
        all.mAdapter.bindViewHolder(holder, 0);
        TextView date = holder.itemView.findViewById(R.id.tv_date);
        assertEquals(main.getColor(R.color.text_color_BFAD0000), date.getCurrentTextColor());
        all.mAdapter.bindViewHolder(holder, 2);
        assertEquals(main.getColor(R.color.text_color_99A3B2), date.getCurrentTextColor());
        // Two page loads, 10 to 20 and then 20 to 26; the third page brings only 6 rows, so it is
        // shorter than a full page of 10.
        scrollToEnd(all, 20);
        scrollToEnd(all, 26);
        assertTrue(anySent("api/service-request/mine?page=3"));
        // Bringing row 25 back into view after scrolling to the top must not load again: a short
        // page ended the list, so page 4 is never asked for.
        all.mRvList.scrollToPosition(0);
        rowView(all.mRvList, 25);
        assertFalse(all.mIsLoading);
        assertFalse(anySent("mine?page=4"));
        // Tabs 1 to 5 each filter by one status. Their counts add up to 26, matching the all tab,
        // and every row of a tab must carry that tab's status.
        String[] statuses = {"pending", "in_progress", "completed", "pending_rescheduled", "cancelled"};
        int[] counts = {7, 5, 6, 4, 4};
        for (int i = 0; i < statuses.length; i++) {
            RequestsTabFragment t = tab(requests, i + 1);
            assertEquals(statuses[i], counts[i], t.mAdapter.getItemCount());
            assertTrue(anySent("mine?page=1&status=" + statuses[i]));
            for (int row = 0; row < counts[i]; row++) assertEquals(statuses[i], status(t, row));
        }
        // the customer's reschedules answered and the provider's cancelled elsewhere: a pull empties the tab
        RequestsTabFragment rescheduled = tab(requests, 4);
        // These calls change the server directly, not through the screen, so the tab still shows
        // its four rescheduled rows until onRefresh reloads page 1.
        call("PUT", "api/service-request/18/status", token, "{\"new_status\":\"cancelled\",\"cause\":\"x\"}");
        call("PUT", "api/service-request/19/status", token, "{\"new_status\":\"cancelled\",\"cause\":\"x\"}");
        call("PUT", "api/service-request/20/status", token, "{\"new_status\":\"in_progress\"}");
        call("PUT", "api/service-request/21/status", token, "{\"new_status\":\"pending\"}");
        rescheduled.onRefresh();
        waitUntil(() -> !rescheduled.mIsLoading);
        assertEquals(0, rescheduled.mAdapter.getItemCount());
        // With no rows left, the empty text is shown instead of the list.
        assertEquals(View.VISIBLE, rescheduled.mTvEmpty.getVisibility());

        RequestsTabFragment pending = tab(requests, 1);
        // The pending tab now has 8 rows instead of 7, because request 21 was moved back to
        // pending.
        assertEquals(8, pending.mAdapter.getItemCount());
        int id = ((RequestModel) pending.mAdapter.getItem(0)).getBaseModel().getId();
        // Row 0 is laid out, so its holder exists. Clicking it must start RequestDetailsActivity
        // with the row's id in "request_id".
        RecyclerView.ViewHolder row = pending.mRvList.findViewHolderForAdapterPosition(0);
        row.itemView.performClick();
        Intent details = nextStarted(main);
        assertEquals(RequestDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(id, details.getIntExtra("request_id", 0));

        controller.recreate(); // the device turns: the tab comes back with its status filter
        MainActivity turned = controller.get();
        waitUntil(() -> shown(turned) != null && shown(turned).getView() != null);
        // Still 8 after the recreate: the restored page reloads with the pending filter, not as
        // the all list.
        assertEquals(8, tab(shown(turned), 1).mAdapter.getItemCount());
    }

    @Test
    public void searchRebuildsTheTabsWithTheQueryAndTheFilterTogglesTheStrip() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        // mIvSearch is MainActivity's search icon; settle lets the indicator finish before the
        // search fragment is read.
        main.mIvSearch.performClick();
        settle(main);
        Fragment search = shown(main);
        TabLayout strip = search.getView().findViewById(R.id.tab_layout);
        // The status strip starts hidden, and the query is sent through the keyboard's search
        // action.
        assertEquals(View.GONE, strip.getVisibility());
        EditText query = search.getView().findViewById(R.id.et_search);
        query.setText("zainab");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RequestsTabFragment all = tab(search, 0);
        assertEquals(3, all.mAdapter.getItemCount());
        // The search term goes before the page number, and the all tab sends an empty status.
        assertTrue(anySent("mine?search=zainab&page=1&status="));
        // The filter icon toggles the strip; selecting its second tab moves the pager, and tab()
        // then reads the pending page.
        search.getView().findViewById(R.id.iv_advanced_filter).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        strip.getTabAt(1).select();
        RequestsTabFragment pending = tab(search, 1);
        assertEquals(1, pending.mAdapter.getItemCount());
        // Only request 1 is both pending and matches the query.
        assertEquals(1, (int) ((RequestModel) pending.mAdapter.getItem(0)).getBaseModel().getId());
        // Hiding the strip again also takes the pager back to the all tab, position 0.
        search.getView().findViewById(R.id.iv_advanced_filter).performClick();
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(0, ((ViewPager) search.getView().findViewById(R.id.view_pager)).getCurrentItem());
        query.setText("nobody by that name");
        // The second search goes through the iv_search button instead of the keyboard action; a
        // query with no match leaves the list empty and shows the empty text.
        search.getView().findViewById(R.id.iv_search).performClick();
        RequestsTabFragment none = tab(search, 0);
        assertEquals(0, none.mAdapter.getItemCount());
        assertEquals(View.VISIBLE, none.mTvEmpty.getVisibility());
    }

    private RequestDetailsActivity details(int requestId) {
        // The activity reads the request id from the "request_id" extra, the same key the list row
        // uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestDetailsActivity.class);
        intent.putExtra("request_id", requestId);
        RequestDetailsActivity details = start(RequestDetailsActivity.class, intent);
        // The status text stays empty until the request's details arrive, so every details test
        // waits here before it reads a field.
        waitUntil(() -> !text(details, R.id.tv_status_request).isEmpty());
        return details;
    }

    @Test
    public void requestDetailsShowEveryFieldOpenAttachmentsAndDialer() throws Exception {
        signIn();
        RequestDetailsActivity d = details(1);
        // Amounts are shown as the number's double form followed by a space and the R.string.iqd
        // text.
        String iqd = " " + d.getString(R.string.iqd);
        assertEquals("Water Heater Installation", text(d, R.id.tv_service_title));
        // Today is taken in UTC+3, so the expected date is the same day the server uses for a
        // request set two days ahead at 10:00+03:00; a day taken in the device's zone could differ
        // near midnight.
        assertEquals(LocalDate.now(ZoneOffset.ofHours(3)).plusDays(2) + " " + DateUtils.getTime12Hour("10:00:00+03:00"),
                text(d, R.id.tv_date));
        assertEquals("Zainab Mahdi", text(d, R.id.tv_requester_name));
        assertEquals("Karrada, Baghdad", text(d, R.id.tv_requester_address));
        assertEquals("35000.0" + iqd, text(d, R.id.tv_base_price));
        assertEquals("5000.0" + iqd, text(d, R.id.tv_extra_fees));
        assertEquals("36500.0" + iqd, text(d, R.id.tv_price));
        assertEquals("40000.0" + iqd, text(d, R.id.tv_total_price));
        assertEquals("Cash", text(d, R.id.tv_payment_status));
        assertEquals("Pending", text(d, R.id.tv_status_request));
        assertEquals("The old heater has to be removed first.", text(d, R.id.tv_details));
        // The attachment count is shown as text and must match the three attachments passed to the
        // slider below.
        assertEquals("3", text(d, R.id.tv_count_attachment));

        click(d, R.id.iv_attachment);
        Intent slider = nextStarted(d);
        assertEquals(AttachmentServiceActivity.class.getName(), slider.getComponent().getClassName());
        // The slider is started with type 1 and all three attachments under "SERVICE_ATTACHMENT".
        assertEquals(1, slider.getIntExtra("type", 0));
        assertEquals(3, slider.<AttachmentModel>getParcelableArrayListExtra("SERVICE_ATTACHMENT").size());

        click(d, R.id.tv_requester_phone);
        Intent dial = nextStarted(d);
        // Tapping the phone opens the dialer with a tel: URI instead of calling directly, so no
        // call permission is needed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+9647711110010", dial.getData().toString());
    }

    private JSONObject serverRequest(String token, int id) throws Exception {
        // Reads the request back from the API, not from the screen, and returns the "base" object
        // inside "data", so tests can check the status, causes, payment and dates as stored.
        return call("GET", "api/service-request/" + id, token, null).getJSONObject("data").getJSONObject("base");
    }

    /** Taps the action of the activity's open confirm/reason dialog and waits for the shown status. */
    private void confirmDialog(RequestDetailsActivity d, String shownStatus) {
        // Waiting on the shown status means the update has finished and the details have reloaded
        // before the caller asserts.
        d.mAlertDialog.findViewById(R.id.tv_action).performClick();
        waitUntil(() -> shownStatus.equals(text(d, R.id.tv_status_request)));
    }

    private static void typeReason(RequestDetailsActivity d, String reason) {
        ((EditText) d.mAlertDialog.findViewById(R.id.et_details)).setText(reason);
    }

    /** Opens the status sheet and taps one of its rows; false when the row is disabled. */
    private boolean sheetRow(RequestDetailsActivity d, int row) {
        // Idling the main looper after the click lets the sheet's fragment transaction commit so
        // it can be found by its tag. A disabled row is not clicked; the sheet is dismissed so the
        // next call opens a fresh one.
        click(d, R.id.v_status_request);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) d.getSupportFragmentManager().findFragmentByTag(ChangeRequestStatusSheetFragment.TAG);
        View view = sheet.getDialog().findViewById(row);
        boolean enabled = view.isEnabled();
        // Idling after the tap or the dismissal lets the confirm dialog open, or the sheet close,
        // before the caller goes on.
        if (enabled) view.performClick(); else sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return enabled;
    }

    @Test
    public void confirmAndRejectWithARequiredReason() throws Exception {
        String token = signIn();
        RequestDetailsActivity d = details(1);
        // Confirming a pending request moves it to in_progress; afterwards the confirm button is
        // INVISIBLE, keeping its space, rather than GONE.
        click(d, R.id.btn_confirm);
        confirmDialog(d, d.getString(R.string.in_progress));
        assertEquals("in_progress", serverRequest(token, 1).getString("status"));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.btn_confirm).getVisibility());

        RequestDetailsActivity paid = details(5);
        // Reject opens a reason dialog whose action stays off while the reason is empty or only
        // spaces, which shows the text is trimmed before the check.
        click(paid, R.id.tv_reject);
        View action = paid.mAlertDialog.findViewById(R.id.tv_action);
        assertFalse(action.isEnabled());
        typeReason(paid, "   ");
        assertFalse(action.isEnabled());
        typeReason(paid, "Fully booked that day");
        assertTrue(action.isEnabled());
        confirmDialog(paid, "Cancelled");
        // The reason is stored as reject_cause and shown in the cancellation block of the details.
        assertEquals("Fully booked that day", serverRequest(token, 5).getString("reject_cause"));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.v_cancellation_reason).getVisibility());
        assertEquals("Fully booked that day", text(paid, R.id.tv_cancellation_reason));
    }

    @Test
    public void statusSheetOffersTheMovesOfEachStatus() throws Exception {
        String token = signIn();
        // Request 6 starts pending: completed is not offered and in progress is; once in progress,
        // cancel and reschedule turn off and completed turns on.
        RequestDetailsActivity d = details(6);
        assertFalse(sheetRow(d, R.id.lin_mark_completed));
        assertTrue(sheetRow(d, R.id.lin_mark_in_progress));
        confirmDialog(d, d.getString(R.string.in_progress));
        assertFalse(sheetRow(d, R.id.lin_mark_cancelled));
        assertFalse(sheetRow(d, R.id.lin_mark_reschedule));
        assertTrue(sheetRow(d, R.id.lin_mark_completed));
        confirmDialog(d, "Completed");
        assertEquals("completed", serverRequest(token, 6).getString("status"));
        // A completed request offers no moves, so tapping the status opens no sheet at all.
        click(d, R.id.v_status_request);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(d.getSupportFragmentManager().findFragmentByTag(ChangeRequestStatusSheetFragment.TAG));

        RequestDetailsActivity other = details(7);
        // Cancelling from the sheet opens the same reason dialog as reject, and its text is stored
        // as reject_cause.
        assertTrue(sheetRow(other, R.id.lin_mark_cancelled));
        typeReason(other, "Customer asked to cancel");
        confirmDialog(other, "Cancelled");
        assertEquals("Customer asked to cancel", serverRequest(token, 7).getString("reject_cause"));

        // the sheet is open when the process ends in the background; a new process has no static fields set
        ActivityController<RequestDetailsActivity> open = Robolectric.buildActivity(RequestDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RequestDetailsActivity.class).putExtra("request_id", 1)).setup();
        // The sheet can only be opened after the details have loaded, so the test waits for the
        // status text first.
        waitUntil(() -> !text(open.get(), R.id.tv_status_request).isEmpty());
        click(open.get(), R.id.v_status_request);
        // After the activity is restored, the rebuilt sheet must still move request 1 to in
        // progress through the usual confirm dialog.
        ChangeRequestStatusSheetFragment.getInstance(null, null);
        RequestDetailsActivity back = restored(open);
        waitUntil(() -> !text(back, R.id.tv_status_request).isEmpty());
        DialogFragment sheet = (DialogFragment) back.getSupportFragmentManager().findFragmentByTag(ChangeRequestStatusSheetFragment.TAG);
        sheet.getDialog().findViewById(R.id.lin_mark_in_progress).performClick();
        confirmDialog(back, back.getString(R.string.in_progress));
    }

    @Test
    public void customerRescheduleIsAcceptedOrDeclined() throws Exception {
        String token = signIn();
        LocalDate today = LocalDate.now(ZoneOffset.ofHours(3));
        RequestDetailsActivity accept = details(20);
        // Opening request 20 shows the customer's reschedule dialog by itself; the test reaches it
        // through the static RescheduleDialogHelper.dialog.
        TextView newDate = RescheduleDialogHelper.dialog.findViewById(R.id.tv_new_date);
        // The proposed date is five days ahead; only its start is compared, because the time
        // follows it.
        assertTrue(newDate.getText().toString().startsWith(DateUtils.formatDisplayDate(today.plusDays(5).toString())));
        RescheduleDialogHelper.dialog.findViewById(R.id.tv_confirm).performClick();
        // Accepting moves request 20 to in progress, both on screen and on the server.
        waitUntil(() -> text(accept, R.id.tv_status_request).equals(accept.getString(R.string.in_progress)));
        assertEquals("in_progress", serverRequest(token, 20).getString("status"));

        RequestDetailsActivity decline = details(21);
        // Declining returns request 21 to pending and keeps its earlier date, four days ahead,
        // both on screen and on the server.
        RescheduleDialogHelper.dialog.findViewById(R.id.tv_reject).performClick();
        waitUntil(() -> "Pending".equals(text(decline, R.id.tv_status_request)));
        assertTrue(text(decline, R.id.tv_date).startsWith(today.plusDays(4).toString()));
        assertEquals(today.plusDays(4).toString(), serverRequest(token, 21).getString("start_at_date"));
    }

    /** Opens the reschedule dialog of a request's details and waits for the schedule. */
    private Dialog rescheduleDialog(RequestDetailsActivity d) {
        click(d, R.id.tv_reschedule);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog loads the provider's schedule before it shows its data view, so picks made
        // before this wait would meet pickers that are not ready.
        waitUntil(() -> dialog.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        return dialog;
    }

    /** Picks a date and an hour on the visible pickers; answers whether the dialog lets it be sent. */
    private static boolean pick(Dialog dialog, LocalDate date, int hour) {
        // Either the normal picker or its error twin is visible, since a refused pick swaps them,
        // so the helper writes to whichever is shown. DatePicker months start at 0, hence
        // getMonthValue() - 1.
        DatePicker datePicker = dialog.findViewById(R.id.date_picker);
        if (datePicker.getVisibility() != View.VISIBLE) datePicker = dialog.findViewById(R.id.date_picker_error);
        datePicker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        TimePicker timePicker = dialog.findViewById(R.id.time_picker);
        if (timePicker.getVisibility() != View.VISIBLE) timePicker = dialog.findViewById(R.id.time_picker_error);
        timePicker.setMinute(0);
        timePicker.setHour(hour);
        // The action's enabled state is the dialog's verdict on the picked date and hour.
        return dialog.findViewById(R.id.tv_action).isEnabled();
    }

    private static LocalDate next(LocalDate today, DayOfWeek day) {
        // plusDays(1) before nextOrSame gives the first such day strictly after today: on a
        // Friday, next(today, FRIDAY) is a week later, never today.
        return today.plusDays(1).with(TemporalAdjusters.nextOrSame(day));
    }

    @Test
    public void rescheduleRefusesADayOffAndSendsADayInside() throws Exception {
        String token = signIn();
        LocalDate today = LocalDate.now(ZoneOffset.ofHours(3));
        RequestDetailsActivity d = details(1);
        Dialog dialog = rescheduleDialog(d);
        // A Friday is refused, and the date error twin takes the place of the date picker.
        assertFalse(pick(dialog, next(today, DayOfWeek.FRIDAY), 12));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.date_picker_error).getVisibility());
        LocalDate extraDay = today.plusDays(12);
        // Twelve days ahead at 13:00 is accepted; sending it shows 01:00 PM in 12-hour form,
        // stores 13:00:00, and sets the status to pending_rescheduled.
        assertTrue(pick(dialog, extraDay, 13));
        dialog.findViewById(R.id.tv_action).performClick();
        waitUntil(() -> text(d, R.id.tv_date).startsWith(extraDay.toString()));
        assertEquals(extraDay + " 01:00 PM", text(d, R.id.tv_date));
        JSONObject base = serverRequest(token, 1);
        assertEquals("pending_rescheduled", base.getString("status"));
        assertTrue(base.getString("start_at_time").startsWith("13:00:00"));
    }

    @Test
    public void priceDialogValidatesAndTheNewPriceShowsAfterTheReload() throws Exception {
        String token = signIn();
        RequestDetailsActivity d = details(2);
        assertEquals(d.getString(R.string.price_to_be_defined), text(d, R.id.tv_price));
        click(d, R.id.btn_set_price);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View action = dialog.findViewById(R.id.tv_action);
        EditText price = dialog.findViewById(R.id.et_price);
        EditText discount = dialog.findViewById(R.id.et_discount);
        // The action stays off until the price field holds a number; "." alone is not one.
        assertFalse(action.isEnabled());
        price.setText(".");
        assertFalse(action.isEnabled());
        price.setText("20000");
        assertTrue(action.isEnabled());
        // A discount of 150 is cleared by the field while 10 is kept, so values over 100 are
        // refused.
        discount.setText("150");
        assertEquals("", discount.getText().toString());
        discount.setText("10");
        ((EditText) dialog.findViewById(R.id.et_extra_fees)).setText("2500");
        ((EditText) dialog.findViewById(R.id.et_per)).setText("pipe");
        ((EditText) dialog.findViewById(R.id.et_details)).setText("Parts included");
        action.performClick();
        // The shown price fits the discount as a percentage: 20000 less 10% (2000) is 18000, plus
        // 2500 extra fees gives 20500.0. The wait ends only after the details reload with that
        // value.
        waitUntil(() -> ("20500.0 " + d.getString(R.string.iqd)).equals(text(d, R.id.tv_price)));
        assertFalse(dialog.isShowing());
        // Once a price is set, payment becomes "pay", shown as waiting for payment, and the
        // set-price button goes away.
        assertEquals("Waiting for payment", text(d, R.id.tv_payment_status));
        assertEquals(View.GONE, d.findViewById(R.id.btn_set_price).getVisibility());
        JSONObject base = serverRequest(token, 2);
        assertEquals("pay", base.getString("payment"));
        assertEquals("Parts included", base.getString("sp_details"));
        assertEquals("pipe", base.getString("per_item"));
    }

    /** Picks a cause in an open report dialog (the last row is "Other"), types the other text, sends. */
    private JSONObject report(int causeRow, String other) throws Exception {
        // Waits for all six causes and for the chosen row to be laid out. Send stays off until a
        // cause is picked, and for the last row, Other, until its text is typed too.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView causes = dialog.findViewById(R.id.rv_list);
        waitUntil(() -> causes.getAdapter().getItemCount() == 6 && causes.findViewHolderForAdapterPosition(causeRow) != null);
        View send = dialog.findViewById(R.id.tv_action);
        assertFalse(send.isEnabled());
        causes.findViewHolderForAdapterPosition(causeRow).itemView.findViewById(R.id.rb_report_service).performClick();
        if (other != null) {
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.v_other).getVisibility());
            assertFalse(send.isEnabled());
            ((EditText) dialog.findViewById(R.id.et_other)).setText(other);
        }
        assertTrue(send.isEnabled());
        send.performClick();
        waitUntil(() -> !dialog.isShowing());
        // The expected toast follows the language saved in SharedPreferencesManager, since the
        // second report in the test runs after switching to Arabic.
        boolean arabic = "ar".equals(new SharedPreferencesManager(RuntimeEnvironment.getApplication()).getLanguage());
        assertEquals(arabic ? "شكراً لك، تم إرسال البلاغ." : "Thank you, your report has been sent.", lastToast());
        // Returns the JSON of the last user-report request, so the caller can check the cause and
        // target it sent.
        return lastBody("api/user-report");
    }

    @Test
    public void reportAUserFromTheRequestMenuAndFromACommentMenu() throws Exception {
        signIn();
        RequestDetailsActivity d = details(1);
        unreadableAnswers();
        click(d, R.id.iv_menu);
        // The report entry is inside the popup window opened by the menu icon, so it is found
        // through the latest popup window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cv_report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View retry = dialog.findViewById(R.id.btn_error_action);
        waitUntil(retry::isShown); // causes in a form the app cannot read: Retry loads them
        // With replies readable again, Retry reloads the six causes.
        reachable(true);
        retry.performClick();
        RecyclerView causes = dialog.findViewById(R.id.rv_list);
        waitUntil(() -> causes.getAdapter().getItemCount() == 6 && causes.findViewHolderForAdapterPosition(1) != null);
        causes.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rb_report_service).performClick();
        // With the server unreachable, sending the picked cause fails.
        reachable(false);
        dialog.findViewById(R.id.tv_action).performClick();
        waitUntil(retry::isShown); // sending failed: the spinner goes and Send comes back
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_loading_action).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_action).getVisibility());
        reachable(true);
        // Retry reloads the list, so report picks row 1 again before sending; the row's cause text
        // is sent as "cause" with target_id 10.
        retry.performClick();
        JSONObject sentReport = report(1, null);
        assertEquals("Did not show up at the agreed time", sentReport.getString("cause"));
        assertEquals(10, sentReport.getInt("target_id"));

        new SharedPreferencesManager(RuntimeEnvironment.getApplication()).setLanguage("ar"); // "Other" in Arabic
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("SERVICE_ID", 1);
        CommentsActivity comments = start(CommentsActivity.class, intent);
        // The comments screen lists three comments for service 1.
        waitUntil(() -> comments.mAdapter.getItemCount() == 3);
        int row = 0;
        while (((CommentResponse) comments.mAdapter.getItem(row)).getUser().getId() != 11) row++;
        rowView(comments.mRvList, row).findViewById(R.id.iv_menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cv_report).performClick();
        // Row 5 is the last of the six, Other; the typed text is sent as the cause itself.
        sentReport = report(5, "Asks for my number in every comment");
        assertEquals("Asks for my number in every comment", sentReport.getString("cause"));
        assertEquals(11, sentReport.getInt("target_id"));
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void detailsOfferOnlyTheActionsOfTheStatusAndPayment() throws Exception {
        signIn();
        // Request 2 waits for a price: only set price and reject are offered, and its status
        // cannot be changed.
        RequestDetailsActivity waiting = details(2);
        assertEquals(View.VISIBLE, visibility(waiting, R.id.btn_set_price));
        assertEquals(View.VISIBLE, visibility(waiting, R.id.tv_reject));
        assertEquals(View.GONE, visibility(waiting, R.id.btn_confirm));
        assertEquals(View.GONE, visibility(waiting, R.id.tv_reschedule));
        assertFalse(waiting.findViewById(R.id.v_status_request).isEnabled());
        // Request 4 waits for payment: confirm, reject and set price are gone, and only cancel is
        // offered.
        RequestDetailsActivity toPay = details(4);
        assertEquals(View.GONE, visibility(toPay, R.id.btn_set_price));
        assertEquals(View.GONE, visibility(toPay, R.id.btn_confirm));
        assertEquals(View.GONE, visibility(toPay, R.id.tv_reject));
        assertEquals(View.VISIBLE, visibility(toPay, R.id.tv_cancel_request));
        // A cash request can be confirmed or rescheduled, but not priced or cancelled.
        RequestDetailsActivity cash = details(7);
        assertEquals(View.VISIBLE, visibility(cash, R.id.btn_confirm));
        assertEquals(View.VISIBLE, visibility(cash, R.id.tv_reschedule));
        assertEquals(View.GONE, visibility(cash, R.id.btn_set_price));
        assertEquals(View.GONE, visibility(cash, R.id.tv_cancel_request));
        RequestDetailsActivity started = details(8);
        // A started request keeps the confirm button's space but hides it, and offers neither
        // reject nor cancel.
        assertEquals(View.INVISIBLE, visibility(started, R.id.btn_confirm));
        assertEquals(View.GONE, visibility(started, R.id.tv_reject));
        assertEquals(View.GONE, visibility(started, R.id.tv_cancel_request));
        // Requests 13 and 22 are closed, so no action is offered; only 22 shows a cancellation
        // reason.
        for (int id : new int[]{13, 22}) {
            RequestDetailsActivity closed = details(id);
            for (int view : new int[]{R.id.iv_status_request, R.id.tv_reject, R.id.tv_reschedule, R.id.btn_set_price, R.id.tv_cancel_request}) {
                assertEquals(View.GONE, visibility(closed, view));
            }
            assertEquals(id == 22 ? View.VISIBLE : View.GONE, visibility(closed, R.id.v_cancellation_reason));
        }
        // Clearing the static dialog first lets the null check prove that opening request 18
        // showed no reschedule dialog.
        RescheduleDialogHelper.dialog = null;
        RequestDetailsActivity byProvider = details(18);
        assertNull(RescheduleDialogHelper.dialog);
        assertEquals(View.VISIBLE, visibility(byProvider, R.id.tv_cancel_request));
        assertEquals(View.GONE, visibility(byProvider, R.id.tv_reschedule));
    }

    @Test
    public void rescheduleDialogAcceptsOnlyWorkingDaysAndHours() throws Exception {
        signIn();
        LocalDate today = LocalDate.now(ZoneOffset.ofHours(3));
        Dialog dialog = rescheduleDialog(details(1));
        // Each pick is checked against the provider's schedule: past days, a holiday, Fridays and
        // hours past a day's closing are refused.
        assertFalse("a past day", pick(dialog, today.minusDays(2), 12));
        assertFalse("holiday", pick(dialog, today.plusDays(9), 12));
        // A Wednesday accepts hour 2, so that day has no hour limit, while Saturday accepts 10 but
        // not 14, and Sunday accepts 16 but not 18.
        assertTrue("wednesday, full day", pick(dialog, next(today, DayOfWeek.WEDNESDAY), 2));
        assertTrue("saturday from 10", pick(dialog, next(today, DayOfWeek.SATURDAY), 10));
        assertFalse("saturday until 14", pick(dialog, next(today, DayOfWeek.SATURDAY), 14));
        assertTrue("sunday", pick(dialog, next(today, DayOfWeek.SUNDAY), 16));
        assertFalse("sunday evening", pick(dialog, next(today, DayOfWeek.SUNDAY), 18));
        assertFalse("friday", pick(dialog, next(today, DayOfWeek.FRIDAY), 12));
        // After the Friday pick, the time error twin is visible as well as the date one.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.time_picker_error).getVisibility());
    }

    @Test
    public void serverErrorsAreShown() throws Exception {
        String token = signIn();
        RequestDetailsActivity d = details(1);
        // The request is cancelled on the server behind the screen, so confirming fails and the
        // server's message is shown; the error's action reloads the details, which then show
        // Cancelled.
        call("PUT", "api/service-request/1/status", token, "{\"new_status\":\"cancelled\",\"cause\":\"by phone\"}");
        click(d, R.id.btn_confirm);
        d.mAlertDialog.findViewById(R.id.tv_action).performClick();
        waitUntil(() -> visibility(d, R.id.error_holder) == View.VISIBLE);
        assertEquals("A request that is Cancelled cannot be moved to In progress.", text(d, R.id.tv_error));
        click(d, R.id.btn_error_action);
        waitUntil(() -> "Cancelled".equals(text(d, R.id.tv_status_request)) && visibility(d, R.id.data) == View.VISIBLE);

        RequestDetailsActivity waiting = details(2);
        click(waiting, R.id.btn_set_price);
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.et_price)).setText("0");
        price.findViewById(R.id.tv_action).performClick();
        waitUntil(() -> "The price must be a number from 1 to 9999999.".equals(lastToast()));
        assertTrue(price.isShowing());
        assertEquals("wait", serverRequest(token, 2).getString("payment"));

        MainActivity main = start(MainActivity.class);
        waitUntil(() -> shown(main) != null && shown(main).getView() != null);
        RequestsTabFragment all = tab(shown(main), 0);
        // A one-element array counts the rows removed from the adapter, so the test can tell a
        // removed loading row from a rebuilt list.
        int[] removed = {0};
        all.mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                removed[0] += count;
            }
        });
        reachable(false);
        rowView(all.mRvList, 9); // the next page fails
        waitUntil(() -> all.mVErrorHolder.getVisibility() == View.VISIBLE);
        // 10 rows and exactly one removal: the loading row added for page 2 is taken out when that
        // page fails, and the first page's rows stay.
        assertEquals("the failed next page's loading row is gone", 10, all.mAdapter.getItemCount());
        assertEquals(1, removed[0]);
        // Replies that cannot be read give the parse error; the next retry with a reachable server
        // shows the data again.
        unreadableAnswers();
        all.mBtnErrorAction.performClick();
        waitUntil(() -> main.getString(R.string.error_parse).equals(all.mTvError.getText().toString()));
        reachable(true);
        all.mBtnErrorAction.performClick();
        waitUntil(() -> all.mVData.getVisibility() == View.VISIBLE && !all.mIsLoading);
        // Stopping the server makes onRetry fail with the connection error instead of the parse
        // error.
        server.stop();
        all.onRetry();
        waitUntil(() -> all.mVErrorHolder.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.error_connection), all.mTvError.getText().toString());
    }
}
