/*
 * Base class for the Robolectric tests. Each test gets its own BackendStub, and the app is pointed
 * at it, at a dead address or at an unreadable server through the solbeTro.baseUrl system
 * property. The helpers drive screens as a user would (typing, clicking, leaving and returning,
 * answering the camera), let the main looper deliver Volley's answers while waiting, and call the
 * server directly to set up or check state. start records the last controller, which
 * leaveAndReturn then acts on, so leaveAndReturn must follow a start call.
 */
package com.solbeTro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.solbeTro.backend.BackendStub;
import com.solbeTro.network.VolleyManager;
import com.solbeTro.prefs.SharedPreferencesManager;
import com.solbeTro.ui.activities.CameraActivity;
import com.solbeTro.ui.models.UserModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

/** Starts a fresh backend stand-in for each test and points the app at it through its base-URL setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendStub server;
    /**
     * Set only by unreadableAnswers; stopServer shuts it down when it exists.
     */
    private HttpServer unreadable;

    @Before
    public void startServer() {
        server = BackendStub.start(0);
        // The property is set before any screen starts, so every request in the test goes to this
        // test's server.
        System.setProperty("solbeTro.baseUrl", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        if (unreadable != null) unreadable.stop(0);
    }

    /** Points the app at the stand-in again, or (false) at an address where nothing answers. */
    protected void reachable(boolean yes) {
        System.setProperty("solbeTro.baseUrl", yes ? server.baseUrl() : "http://127.0.0.1:1/");
    }

    /** Points the app at a server whose every answer is a success with data the app cannot read. */
    protected void unreadableAnswers() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        // A backlog of 0 takes the system default.
        unreadable = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        unreadable.createContext("/", exchange -> {
            // The meta block reports success while data is a bare string instead of an object, so
            // only the app's reading of the answer can fail.
            byte[] body = "{\"meta\":{\"statusNumber\":200},\"data\":\"?\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        unreadable.start();
        System.setProperty("solbeTro.baseUrl", "http://127.0.0.1:" + unreadable.getAddress().getPort() + "/");
    }

    /** The screen as the system brings it back from its saved state after the app's process ended in the background. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T restored(ActivityController<T> controller) {
        Bundle state = new Bundle();
        // Pause and save come before stop and destroy, so the bundle holds what the screen wrote
        // in onSaveInstanceState.
        controller.pause().saveInstanceState(state).stop().destroy();
        // A new instance of the same class is created from the same intent and the saved bundle,
        // not from the old object.
        return Robolectric.buildActivity((Class<T>) controller.get().getClass(), controller.getIntent()).setup(state).get();
    }

    /** Runs the main looper until the condition holds: Volley answers on its own threads and delivers here. */
    protected void waitUntil(BooleanSupplier condition) {
        // The deadline is ten seconds from now; past it the test fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs every task queued on the main looper, including answers that Volley's threads
            // posted there since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // A short pause lets the network and Volley threads move on before the next pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** This test's requests still in Volley's queue (one leaves it once its answer is delivered); none is cancelled. */
    protected int pendingRequests() {
        // A one-element array is used because the lambda cannot assign to a local variable.
        int[] count = {0};
        // The filter counts each request whose URL starts with this test's server base, then
        // answers false, because a count that started at 0 and was just raised is never below 0.
        // cancelAll therefore visits every request and cancels none. Requests aimed elsewhere,
        // such as after reachable(false), are not counted.
        VolleyManager.getInstance().getRequestQueue().cancelAll(request -> request.getUrl().startsWith(server.baseUrl()) && ++count[0] < 0);
        return count[0];
    }

    /** The row's view once the list has laid it out. */
    protected View rowView(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> {
            // Advancing the clock 20 ms on each pass lets the scroll and layout work posted by
            // RecyclerView run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        // This is not null here, because the wait above returns only once the holder has been
        // found.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** CameraActivity answers the app, then the camera writes its picture into the file it was given. */
    protected static void answerCamera(Activity activity) throws Exception {
        Intent capture = openCamera(activity);
        // The result carries no data intent; the picture exists only in the file the capture
        // request named.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, takePicture(capture, null));
    }

    /** CameraActivity answers the app, which starts the camera: its capture request. */
    protected static Intent openCamera(Activity activity) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "test.camera";
        camera.activityInfo.name = "test.camera.Capture";
        // Makes ACTION_IMAGE_CAPTURE resolve to an activity, as on a device that has a camera app.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // as on a device, the public Pictures folder lies under the external storage root that the
        // FileProvider shares; its roots are cached per process, so they are read again for this test
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The app's first start is CameraActivity. It is run with that intent, and its result code
        // and data are handed back to the app, which then starts the capture request.
        Intent cameraScreen = nextStarted(activity);
        CameraActivity answer = Robolectric.buildActivity(CameraActivity.class, cameraScreen).setup().get();
        shadowOf(activity).receiveResult(cameraScreen, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        Intent capture = nextStarted(activity);
        // Fails the test if the app started anything other than an image capture.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        return capture;
    }

    /** The camera writes its picture into the file the capture request gave it; returns the camera's answer. */
    protected static Intent takePicture(Intent capture, Intent answer) throws Exception {
        // EXTRA_OUTPUT holds the Uri the app chose for the picture.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            // A blank 40×30 bitmap is written as a JPEG at quality 90, which is enough to be a
            // real picture file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The answer is returned unchanged so callers decide whether the result carries data;
        // answerCamera passes null.
        return answer;
    }

    /** The controller of the screen that start() opened last. */
    protected ActivityController<? extends Activity> controller;

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The controller is kept before setup, so leaveAndReturn acts on the screen opened last.
        this.controller = controller;
        // setup runs create, start and resume and makes the window visible, so views can be found
        // and clicked at once.
        return controller.setup().get();
    }

    /** The user leaves the last started screen for another app at once, then comes back to it. */
    protected void leaveAndReturn() {
        // Tests call this right after a click, so the screen is paused, stopped, restarted and
        // resumed while its request may still be out. The main looper is not run in between.
        controller.pause().stop();
        controller.restart().resume();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The intent as another screen receives it on a device: written to a parcel and read back. */
    protected static Intent throughParcel(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at what was written.
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        // Lets extras that hold the app's own Parcelable classes be read with the test's class
        // loader.
        read.setExtrasClassLoader(AppTestBase.class.getClassLoader());
        parcel.recycle();
        return read;
    }

    /** The activity the given one started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        // Takes the intent off Robolectric's queue, so each call returns the next one;
        // peekNextStartedActivity reads it without taking it.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick runs the click listener at once on this thread. Any request it sends is
        // answered only when the main looper runs.
        view.performClick();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Calls the stand-in directly, as another client would (e.g. to sign in outside the app). */
    protected JSONObject call(String method, String path, String token, String body) throws Exception {
        // Paths are relative, such as api/auth/login, and are appended straight to the base URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            // Output is enabled only when there is a body, so GET calls send nothing.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // For status 400 and above the body is on the error stream. Reading it there lets a
        // refusal still come back as JSON with its meta block.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Signs the provider in as the login screen would leave it: user and token saved. */
    protected String signIn() throws Exception {
        // These are the fixed credentials of an account the stub knows. The data object holds the
        // user and access_token.
        return saveSession(call("POST", "api/auth/login", null,
                "{\"email\":\"provider@example.com\",\"password\":\"secret123\"}").getJSONObject("data"));
    }

    /** Saves a login answer's user and token as the login screen does; returns the token. */
    protected static String saveSession(JSONObject data) throws Exception {
        SharedPreferencesManager prefs = new SharedPreferencesManager(RuntimeEnvironment.getApplication());
        // The user object is turned into a UserModel with Gson before it is saved.
        prefs.saveUser(new Gson().fromJson(data.getJSONObject("user").toString(), UserModel.class));
        prefs.saveAccessToken(data.getString("access_token"));
        prefs.setLoggedIn(true);
        return data.getString("access_token");
    }
}
