/*
 * Runs the profile editor, the map address picker and the working-schedule screen end to end under
 * Robolectric, against the test server. AddressBook shadows Geocoder so that one static Address
 * answers every reverse lookup. MapEngine stands in for the map engine through dynamic proxies, so
 * tests can fire marker drags. The default time zone is set to Asia/Baghdad before each test and
 * restored after it, so the schedule's +03:00 hours read the same on any machine. The schedule
 * checks turn the adapters' TimeModel data into text rows and then confirm the saved schedule on
 * the server.
 */
package com.solbeTro.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.maps.zzx;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzav;
import com.google.android.gms.maps.model.LatLng;
import com.kyleduo.switchbutton.SwitchButton;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.solbeTro.AppTestBase;
import com.solbeTro.R;
import com.solbeTro.prefs.SharedPreferencesManager;
import com.solbeTro.ui.activities.AddRequestMapActivity;
import com.solbeTro.ui.activities.CameraActivity;
import com.solbeTro.ui.activities.EditProfileActivity;
import com.solbeTro.ui.activities.MainActivity;
import com.solbeTro.ui.activities.WorkingScheduleActivity;
import com.solbeTro.ui.adapters.TimeListAdapter;
import com.solbeTro.ui.fragments.ServicesFragment;
import com.solbeTro.ui.fragments.UploadImageBottomSheetFragment;
import com.solbeTro.ui.models.TimeModel;
import com.solbeTro.util.DateUtils;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Edit profile, the address on the map, the working schedule. */
@Config(shadows = ProfileScheduleJobsTest.AddressBook.class)
public class ProfileScheduleJobsTest extends AppTestBase {

    private TimeZone machineZone;

    @Before
    public void baghdadTime() {
        // the seed's hours carry +03:00; the device's zone is set to match, whatever the machine's
        machineZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Baghdad"));
        // Cleared so that an address left from an earlier test cannot answer a lookup before
        // dragOnMap sets one.
        AddressBook.address = null;
    }

    @After
    public void machineTime() {
        TimeZone.setDefault(machineZone);
    }

    /** Robolectric's ShadowGeocoder answers per instance, and the app makes a new Geocoder per lookup: one answer for all. */
    @Implements(Geocoder.class)
    public static class AddressBook {
        /**
         * Static so every Geocoder instance gives the same answer; null means an empty list, as
         * when nothing is found.
         */
        static Address address;

        /**
         * Stands in for Geocoder.getFromLocation whatever the coordinates or maxResults: at most
         * the one shared address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return address == null ? Collections.emptyList() : Collections.singletonList(address);
        }
    }

    /** The map engine's side of GoogleMap: keeps the drag listener the activity sets. */
    private static final class MapEngine {
        /**
         * Captured from setOnMarkerDragListener so drag can call it; it is null until the activity
         * has set it, so drag must come after onMapReady.
         */
        zzav dragListener;
        /**
         * Counts addMarker calls so a test can check how many markers the activity placed.
         */
        int markers;

        GoogleMap map() {
            // Every call on the proxy delegate reaches this handler, which records the drag
            // listener, counts and answers addMarker, and returns a zero, false or null for
            // anything else.
            return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{IGoogleMapDelegate.class}, (proxy, method, args) -> {
                        if (method.getName().equals("setOnMarkerDragListener")) dragListener = (zzav) args[0];
                        if (method.getName().equals("addMarker")) {
                            markers++;
                            // The returned marker reports the position taken from its options, so
                            // the activity can read where it was put.
                            return marker(((com.google.android.gms.maps.model.MarkerOptions) args[0]).getPosition());
                        }
                        return defaultValue(method.getReturnType());
                    }));
        }

        static zzx marker(LatLng position) {
            // Any method of this marker proxy that returns LatLng gives the fixed position; every
            // other method gets a default.
            return (zzx) Proxy.newProxyInstance(MapEngine.class.getClassLoader(), new Class<?>[]{zzx.class},
                    (proxy, method, args) -> method.getReturnType() == LatLng.class ? position : defaultValue(method.getReturnType()));
        }

        void drag(LatLng to) throws Exception {
            dragListener.zzc(marker(to)); // zzc: onMarkerDragEnd
        }

        /**
         * A proxy handler may not return null where the method's return type is primitive, because
         * the call would then throw; these are the zero values for such types.
         */
        static Object defaultValue(Class<?> type) {
            if (type == boolean.class) return false;
            if (type == int.class) return 0;
            if (type == float.class) return 0f;
            if (type == double.class) return 0d;
            if (type == long.class) return 0L;
            return null;
        }
    }

    private static Address address(String country, String city, String street) {
        // Only country, city and street are set. The screens are expected to join them with
        // spaces, giving "Iraq Baghdad Abu Nuwas Street".
        Address a = new Address(Locale.ENGLISH);
        a.setCountryName(country);
        a.setLocality(city);
        a.setThoroughfare(street);
        return a;
    }

    /** What the user does on the map: it comes up, a location arrives, "my location", then the marker is dragged. */
    private static MapEngine dragOnMap(AddRequestMapActivity map, LatLng to) throws Exception {
        // The order matters. The map must be ready before the location arrives and before the
        // drag, and the address must be set before the drag, because the drag triggers the reverse
        // lookup.
        MapEngine engine = new MapEngine();
        map.onMapReady(engine.map());
        Location here = new Location("fused");
        here.setLatitude(33.30);
        here.setLongitude(44.40);
        // The fused location at 33.30, 44.40 becomes the current position, and "my location" then
        // puts the marker there, which is the single marker counted later.
        map.mLocationCallback.onLocationResult(LocationResult.create(Collections.singletonList(here)));
        click(map, R.id.iv_get_current_location);
        AddressBook.address = address("Iraq", "Baghdad", "Abu Nuwas Street");
        engine.drag(to);
        return engine;
    }

    /** The camera: the popup's camera row, then CameraActivity's and the camera's answers. */
    private static void takePhoto(Activity screen) throws Exception {
        // Both permissions are granted first, so no prompt stands between the camera row and
        // answerCamera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.v_camera).performClick();
        answerCamera(screen);
    }

    /** The edit profile's avatar sheet, opened from the pencil on the avatar. */
    private static void avatarSheet(EditProfileActivity edit, int option) {
        click(edit, R.id.iv_edit_profile);
        // Idling commits the sheet's fragment transaction so it can be found by its TAG and its
        // option clicked on its own view.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = edit.getSupportFragmentManager().findFragmentByTag(UploadImageBottomSheetFragment.TAG);
        sheet.getView().findViewById(option).performClick();
    }

    private static ServicesFragment services(MainActivity main) {
        // ServicesFragment lives in the nav host's child fragment manager; this returns null until
        // it has been added.
        for (Fragment f : main.navHostFragment.getChildFragmentManager().getFragments())
            if (f instanceof ServicesFragment) return (ServicesFragment) f;
        return null;
    }

    private static String shown(ServicesFragment services, int id) {
        return ((TextView) services.getView().findViewById(id)).getText().toString();
    }

    private ActivityController<EditProfileActivity> openEditProfile(MainActivity main) {
        // The services tab is ready once the provider's name shows. Only then is its edit button
        // clicked, and the EditProfileActivity Intent it started is built and set up.
        waitUntil(() -> services(main) != null && services(main).getView() != null
                && shown(services(main), R.id.tv_name_service_provider).length() > 0);
        services(main).getView().findViewById(R.id.iv_edit).performClick();
        return Robolectric.buildActivity(EditProfileActivity.class, nextStarted(main)).setup();
    }

    private JSONObject profileOnServer(String token) throws Exception {
        // The signed-in user as the server holds it, used to check what the screens sent.
        return call("GET", "api/user/profile", token, null).getJSONObject("data").getJSONObject("user");
    }

    @Test
    public void editProfileSendsFieldsAvatarAndTheMapsCoordinates() throws Exception {
        String token = signIn();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The controller is kept so the main screen can be paused and resumed later to refresh the
        // services tab.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        click(main, R.id.iv_services);
        EditProfileActivity edit = openEditProfile(main).get();
        assertEquals("Ahmed Kareem", text(edit, R.id.et_title));
        assertEquals("+9647701234567", text(edit, R.id.et_phone_no));
        SwitchButton online = edit.findViewById(R.id.sb_online);
        assertTrue(online.isChecked());

        // Tapping the address opens the map with the stored coordinates as extras; 33.3152 is the
        // seed's latitude.
        click(edit, R.id.et_address);
        Intent toMap = nextStarted(edit);
        assertEquals(33.3152, toMap.getDoubleExtra("LATITUDE", 0), 1e-9);
        // Location permission is granted before the map starts, so it goes straight to the map
        // without its explanation dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AddRequestMapActivity map = start(AddRequestMapActivity.class, toMap);
        dragOnMap(map, new LatLng(33.3128, 44.3615));
        click(map, R.id.btn_next);
        // Robolectric does not carry results between activities, so the map's result is handed
        // back to the profile screen by hand.
        shadowOf(edit).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("Iraq Baghdad Abu Nuwas Street", text(edit, R.id.et_address));

        ((EditText) edit.findViewById(R.id.et_title)).setText("Ahmed Kareem Services");
        online.setChecked(false);
        avatarSheet(edit, R.id.lin_upload_image);
        takePhoto(edit);
        // Update sends the name, online flag, new avatar and dragged coordinates; the screen
        // finishes once the server accepts them.
        click(edit, R.id.btn_update);
        waitUntil(edit::isFinishing);

        JSONObject user = profileOnServer(token);
        assertEquals("Ahmed Kareem Services", user.getString("name"));
        assertEquals("Iraq Baghdad Abu Nuwas Street", user.getString("address"));
        assertEquals(33.3128, user.getDouble("lat"), 1e-9);
        assertEquals(44.3615, user.getDouble("lng"), 1e-9);
        assertFalse(user.getBoolean("is_online"));
        assertTrue(user.getString("image").contains("/files/u/"));

        // Pausing and resuming the main screen makes the services tab show the updated name and
        // address.
        mainController.pause().resume(); // back on the services tab
        waitUntil(() -> shown(services(main), R.id.tv_name_service_provider).equals("Ahmed Kareem Services"));
        assertEquals("Iraq Baghdad Abu Nuwas Street", shown(services(main), R.id.tv_address));

        ActivityController<EditProfileActivity> open = openEditProfile(main);
        click(open.get(), R.id.iv_edit_profile);
        shadowOf(Looper.getMainLooper()).idle();
        // the sheet is open when the process ends in the background; a new process has no static fields set
        UploadImageBottomSheetFragment.getInstance(null, false);
        // The sheet comes back with the recreated screen, and its remove option must still be
        // enabled and clear the image on the server.
        View remove = restored(open).getSupportFragmentManager().findFragmentByTag(UploadImageBottomSheetFragment.TAG)
                .getView().findViewById(R.id.lin_remove_image);
        assertTrue(remove.isEnabled());
        remove.performClick();
        // The removal is asynchronous, so the server is polled. Any failure of the call is wrapped
        // in an AssertionError, because the lambda cannot throw checked exceptions.
        waitUntil(() -> {
            try {
                return profileOnServer(token).isNull("image");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void mapAsksPermissionFollowsLocationAndReturnsTheDraggedAddress() throws Exception {
        signIn();
        AddRequestMapActivity map = start(AddRequestMapActivity.class);
        // Opened without location permission, the map first shows an explanation dialog; its
        // positive button makes the request, which is answered below.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String[] asked = shadowOf(map).getLastRequestedPermission().requestedPermissions;
        shadowOf(map.getApplication()).grantPermissions(asked);
        // Request code 1, with one grant for each of the two location permissions asked for.
        map.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        MapEngine engine = dragOnMap(map, new LatLng(33.3128, 44.3615));
        // mLatitude is a string holding the location result, 33.3. The dragged 33.3128 goes to the
        // preferences instead.
        assertEquals("33.3", map.mLatitude); // the location result, where "my location" put the marker
        assertEquals(1, engine.markers);
        SharedPreferencesManager prefs = new SharedPreferencesManager(RuntimeEnvironment.getApplication());
        assertEquals("33.3128", prefs.getLatitude());
        assertEquals("44.3615", prefs.getLongitude());
        // The reverse lookup's address for the dragged point is shown as a toast and then returned
        // as the LOCATION extra.
        assertEquals("Iraq Baghdad Abu Nuwas Street", lastToast());
        click(map, R.id.btn_next);
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("Iraq Baghdad Abu Nuwas Street", shadowOf(map).getResultIntent().getStringExtra("LOCATION"));
    }

    private static View latestDialogView() {
        // Idling lets the dialog show first; its content view gives access to the dialog's rows by
        // id.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
    }

    /** A weekday card's dialog: option is a row of dialog_time_picker; from/to hours for a specific time. */
    private static void weekday(WorkingScheduleActivity screen, int card, int option, int fromHour, int toHour) {
        ViewGroup days = screen.findViewById(R.id.weekdays_layout);
        days.getChildAt(card).performClick();
        pickTime(option, fromHour, toHour);
    }

    private static void pickTime(int option, int fromHour, int toHour) {
        View dialog = latestDialogView();
        dialog.findViewById(option).performClick();
        // Minutes are set to 0 so the saved times are whole hours: 10 and 13 are saved as 10:00:00
        // to 13:00:00.
        if (option == R.id.v_specify_time) {
            TimePicker from = dialog.findViewById(R.id.time_picker_from), to = dialog.findViewById(R.id.time_picker_to);
            from.setHour(fromHour);
            from.setMinute(0);
            to.setHour(toHour);
            to.setMinute(0);
        }
        dialog.findViewById(R.id.update_card).performClick();
    }

    /**
     * Returns the two pickers as {fromHour, fromMinute, toHour, toMinute}.
     */
    private static int[] times(View dialog) {
        TimePicker from = dialog.findViewById(R.id.time_picker_from), to = dialog.findViewById(R.id.time_picker_to);
        return new int[]{from.getHour(), from.getMinute(), to.getHour(), to.getMinute()};
    }

    private static DatePicker openMonthPicker(WorkingScheduleActivity screen) {
        click(screen, R.id.date_layout);
        return latestDialogView().findViewById(R.id.date_picker);
    }

    private void showMonth(WorkingScheduleActivity screen, LocalDate month) {
        // DatePicker months are 0-based, hence the minus one; the day is always 1.
        openMonthPicker(screen).updateDate(month.getYear(), month.getMonthValue() - 1, 1);
        latestDialogView().findViewById(R.id.update_card).performClick();
        MaterialCalendarView calendar = screen.findViewById(R.id.working_calender);
        // The wait ends only when the calendar shows that month and mCurrentDate starts with the
        // month's year-month, the first seven characters of LocalDate's ISO text.
        waitUntil(() -> calendar.getCurrentDate().getMonth() == month.getMonthValue() - 1
                && screen.mCurrentDate.startsWith(month.toString().substring(0, 7)));
    }

    /** The calendar's cell for a day (the library's DayView is package-private: its getDate() is read reflectively). */
    private static View dayView(View view, CalendarDay day) throws Exception {
        // Walks the calendar's view tree depth first and returns the first DayView whose date
        // equals day, or null. setAccessible is needed because the class is package-private even
        // though getDate is public.
        if (view.getClass().getSimpleName().equals("DayView")) {
            Method date = view.getClass().getMethod("getDate");
            date.setAccessible(true);
            return day.equals(date.invoke(view)) ? view : null;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = dayView(((ViewGroup) view).getChildAt(i), day);
                if (found != null) return found;
            }
        return null;
    }

    private static View tapDate(WorkingScheduleActivity screen, LocalDate day) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // CalendarDay here takes a 0-based month, as the minus one shows.
        dayView(screen.findViewById(R.id.working_calender), CalendarDay.from(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth())).performClick();
        return latestDialogView();
    }

    /**
     * Turns the adapter's TimeModels into text such as "SAT 10:00 AM-02:00 PM" or "WED full", so
     * whole lists compare as strings.
     */
    private static List<String> rows(WorkingScheduleActivity screen, int list) {
        List<String> out = new ArrayList<>();
        for (Object o : ((TimeListAdapter) ((RecyclerView) screen.findViewById(list)).getAdapter()).getData()) {
            TimeModel t = (TimeModel) o;
            out.add(t.getDate() + (t.isFullDay() ? " full" : " " + t.getTimeFrom() + "-" + t.getTimeTo()));
        }
        return out;
    }

    @Test
    public void workingScheduleEditsWeekdaysAndDatesAndKeepsThem() throws Exception {
        String token = signIn();
        WorkingScheduleActivity screen = start(WorkingScheduleActivity.class);
        // The seed has six weekday entries, with Friday off; this list starts at Saturday, while
        // the cards below run Sunday first, so card 5 is Friday and card 6 Saturday.
        waitUntil(() -> rows(screen, R.id.rv_weekday_list).size() == 6);
        assertEquals("[SAT 10:00 AM-02:00 PM, SUN 09:00 AM-05:00 PM, MON 09:00 AM-05:00 PM, TUE 09:00 AM-05:00 PM, "
                + "WED full, THU 09:00 AM-05:00 PM]", rows(screen, R.id.rv_weekday_list).toString());
        weekday(screen, 5, R.id.v_specify_time, 10, 13);   // Fri, off in the seed
        weekday(screen, 1, R.id.v_full_day_holiday, 0, 0); // Mon
        weekday(screen, 2, R.id.v_full_day_working, 0, 0); // Tue

        // the month/year picker opens on the shown date, and again on the date picked
        LocalDate today = LocalDate.now();
        // The picker first opens on today; after next month is shown, it opens on that month's day
        // 1.
        DatePicker picker = openMonthPicker(screen);
        assertEquals(today.getDayOfMonth(), picker.getDayOfMonth());
        assertEquals(today.getMonthValue() - 1, picker.getMonth());
        latestDialogView().findViewById(R.id.cancel_card).performClick();
        LocalDate next = today.plusMonths(1).withDayOfMonth(1);
        showMonth(screen, next);
        picker = openMonthPicker(screen);
        assertEquals(next.getMonthValue() - 1, picker.getMonth());
        assertEquals(1, picker.getDayOfMonth());
        latestDialogView().findViewById(R.id.cancel_card).performClick();

        // Day 10 of the shown month gets its own hours and appears as the only row in the dated
        // list.
        LocalDate day = next.withDayOfMonth(10);
        tapDate(screen, day);
        pickTime(R.id.v_specify_time, 11, 15);
        String row = DateUtils.formatDisplayDate(day.toString()) + " 11:00 AM-03:00 PM";
        assertEquals(Collections.singletonList(row), rows(screen, R.id.rv_list));

        // With unsaved changes, going back asks first, and cancel keeps the screen open.
        screen.onBackPressed();
        assertEquals(screen.getString(R.string.update_before_leaving), ((TextView) latestDialogView().findViewById(R.id.tv_title)).getText().toString());
        latestDialogView().findViewById(R.id.tv_cancel).performClick();
        assertFalse(screen.isFinishing());
        click(screen, R.id.btn_update);
        // The update button comes back into view when the save is done, so the test waits for that
        // before reading the server.
        waitUntil(() -> screen.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE);
        JSONObject saved = call("GET", "api/work-schedule/mine", token, null).getJSONObject("data");
        String weekly = saved.getJSONArray("frequent").toString();
        // A full working day is sent as 00:00:01 to 23:59:59, while Monday, now a holiday, is left
        // out of frequent.
        assertTrue(weekly, weekly.contains("{\"day\":\"fri\",\"from\":\"10:00:00+03:00\",\"to\":\"13:00:00+03:00\"}"));
        assertTrue(weekly, weekly.contains("{\"day\":\"tue\",\"from\":\"00:00:01+03:00\",\"to\":\"23:59:59+03:00\"}"));
        assertFalse(weekly, weekly.contains("mon"));
        assertTrue(saved.getJSONArray("work_specific").toString().contains("{\"date\":\"" + day + "\",\"from\":\"11:00:00+03:00\",\"to\":\"15:00:00+03:00\"}"));
        screen.onBackPressed();
        assertTrue("saved: no question on leaving", screen.isFinishing());

        // On reopening, the changed days come after the unchanged ones and Monday is gone.
        WorkingScheduleActivity reopened = start(WorkingScheduleActivity.class);
        waitUntil(() -> rows(reopened, R.id.rv_weekday_list).size() == 6);
        assertEquals("[SAT 10:00 AM-02:00 PM, SUN 09:00 AM-05:00 PM, WED full, THU 09:00 AM-05:00 PM, FRI 10:00 AM-01:00 PM, "
                + "TUE full]", rows(reopened, R.id.rv_weekday_list).toString());
        showMonth(reopened, next);
        assertTrue(rows(reopened, R.id.rv_list).contains(row));
    }

    @Test
    public void aWeekdayMadeAHolidayInAnotherMonthIsNoLongerMarkedInThisOne() throws Exception {
        signIn();
        WorkingScheduleActivity screen = start(WorkingScheduleActivity.class);
        waitUntil(() -> rows(screen, R.id.rv_weekday_list).size() == 6);
        LocalDate thisMonth = LocalDate.now().withDayOfMonth(1);
        showMonth(screen, thisMonth.plusMonths(2));
        weekday(screen, 0, R.id.v_full_day_holiday, 0, 0); // Sun
        showMonth(screen, thisMonth);
        // The highlighted days are kept in the private mSelectedDateList, so the field is read by
        // reflection.
        Field marked = WorkingScheduleActivity.class.getDeclaredField("mSelectedDateList"); // what the highlight shows
        marked.setAccessible(true);
        // The first Sunday of this month, which the seed marks as a working day.
        LocalDate sunday = thisMonth.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        assertFalse(((List<?>) marked.get(screen)).contains(CalendarDay.from(sunday.getYear(), sunday.getMonthValue() - 1, sunday.getDayOfMonth())));
    }

    @Test
    public void scheduleTimesStayOrderedShowTwelveHourTextAndWeekdaysMatchTheCalendar() throws Exception {
        String token = signIn();
        WorkingScheduleActivity screen = start(WorkingScheduleActivity.class);
        waitUntil(() -> rows(screen, R.id.rv_weekday_list).size() == 6);
        ViewGroup cards = screen.findViewById(R.id.weekdays_layout);

        // Card 6 is Saturday; clicking update without changes keeps its row as it was.
        cards.getChildAt(6).performClick(); // Sat 10:00-14:00: the dialog opens on the stored hours
        assertArrayEquals(new int[]{10, 0, 14, 0}, times(latestDialogView()));
        latestDialogView().findViewById(R.id.update_card).performClick();
        assertTrue(rows(screen, R.id.rv_weekday_list).contains("SAT 10:00 AM-02:00 PM"));

        cards.getChildAt(0).performClick(); // Sun 9-17: a start after the end pushes the end past it
        View dialog = latestDialogView();
        TimePicker from = dialog.findViewById(R.id.time_picker_from), to = dialog.findViewById(R.id.time_picker_to);
        // Setting the start to 18 pushes the end to 18:01, one minute later; setting the end back
        // to 8 is then refused, so the pair stays 18:00-18:01.
        from.setHour(18);
        assertArrayEquals(new int[]{18, 0, 18, 1}, times(dialog));
        to.setHour(8);
        assertArrayEquals(new int[]{18, 0, 18, 1}, times(dialog));
        // An ordered pair is accepted; 00:30 shows as 12:30 AM and 12:15 as 12:15 PM.
        from.setHour(0);
        from.setMinute(30);
        to.setHour(12);
        to.setMinute(15);
        dialog.findViewById(R.id.update_card).performClick();
        assertTrue(rows(screen, R.id.rv_weekday_list).contains("SUN 12:30 AM-12:15 PM"));
        click(screen, R.id.btn_update);
        waitUntil(() -> screen.findViewById(R.id.btn_update).getVisibility() == View.VISIBLE);
        assertTrue(call("GET", "api/work-schedule/mine", token, null).toString()
                .contains("{\"day\":\"sun\",\"from\":\"00:30:00+03:00\",\"to\":\"12:15:00+03:00\"}"));

        // the cards run Sunday first, as Calendar's days of the week: a date opens on its weekday's hours
        LocalDate next = LocalDate.now().plusMonths(1).withDayOfMonth(15); // clear of the seed's dated entries
        // The 15th of next month, shown before its weekdays are tapped.
        showMonth(screen, next);
        // Monday keeps the seed's 9:00-17:00, and Friday, off in the seed, opens as a holiday.
        dialog = tapDate(screen, next.with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY)));
        assertTrue(((RadioButton) dialog.findViewById(R.id.btn_radio_specify_time)).isChecked());
        assertArrayEquals(new int[]{9, 0, 17, 0}, times(dialog));
        dialog.findViewById(R.id.cancel_card).performClick();
        dialog = tapDate(screen, next.with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY)));
        assertTrue(((RadioButton) dialog.findViewById(R.id.btn_radio_full_day_holiday)).isChecked());
        dialog.findViewById(R.id.cancel_card).performClick();

        // leaving with an unsaved change asks first; confirming leaves without saving
        weekday(screen, 5, R.id.v_full_day_working, 0, 0);
        // Friday has just been made a working day and not saved, so going back asks first.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        // tv_action confirms leaving; the server still has no Friday entry, showing that nothing
        // was saved.
        latestDialogView().findViewById(R.id.tv_action).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(call("GET", "api/work-schedule/mine", token, null).toString().contains("fri"));
    }
}
