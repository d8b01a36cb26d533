/*
 * Wraps one private SharedPreferences file that holds the language, session flags, both tokens,
 * the map coordinates and the cached user and categories. Every setter writes through apply(),
 * which updates the in-memory values at once and writes to disk in the background, so a getter
 * called right after a setter already sees the new value. Object values go through Gson in both
 * directions, so UserModel and CategoryResponse must stay readable by Gson. Entries leave the file
 * only through clearCache and the static clearUserData.
 */
package com.solbeTro.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbeTro.ui.models.UserModel;
import com.solbeTro.ui.models.response.CategoryResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one preferences store. The user and the categories are kept as Gson JSON. The bearer
 * token (getToken) and the push device token (getDeviceToken) are two separate entries.
 */
public class SharedPreferencesManager {
    /**
     * The file name is the storage identity: renaming it leaves every saved value behind in the
     * file with the old name.
     */
    private static final String PREFS_NAME = "solbeTro_prefs";

    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_USER = "user";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static final String KEY_GUEST = "guest";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_SIGN_UP_COMPLETED = "sign_up_completed";
    private static final String KEY_COMPLETE_SIGN_UP_REQUIRED = "complete_sign_up_required";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_CATEGORIES = "categories";

    private final SharedPreferences preferences;

    public SharedPreferencesManager(Context context) {
        // MODE_PRIVATE limits the file to this app. clearUserData opens the same name again
        // without needing an instance.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved language, or the device language when none is saved and it is "en" or "ar";
     * any other device language gives "en".
     */
    public String getLanguage() {
        String language = preferences.getString(KEY_LANGUAGE, null);
        // An empty saved string counts as unset, so setLanguage("") falls back to the device
        // language.
        if (language != null && !language.isEmpty()) {
            return language;
        }
        // Takes the first preferred locale from the system configuration rather than the app's, so
        // a language chosen inside the app does not feed back here.
        String deviceLanguage = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
        // For example, a device set to French gives "fr", which is not "ar", so the result is
        // "en".
        return deviceLanguage.equals("ar") ? "ar" : "en";
    }

    public void setLanguage(String language) {
        preferences.edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * Null when no user is saved.
     */
    public UserModel getUser() {
        String json = preferences.getString(KEY_USER, null);
        if (json == null) {
            return null;
        }
        // Gson leaves any field that is absent from the stored JSON at its default value instead
        // of failing.
        return new Gson().fromJson(json, UserModel.class);
    }

    public void saveUser(UserModel user) {
        // saveUser(null) stores the JSON text "null", which getUser then parses back to null.
        preferences.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    /**
     * The bearer token sent in the Authorization header; "" when signed out.
     */
    public String getToken() {
        return preferences.getString(KEY_ACCESS_TOKEN, "");
    }

    public void saveAccessToken(String token) {
        preferences.edit().putString(KEY_ACCESS_TOKEN, token).apply();
    }

    /**
     * The push (FCM) token sent as device_token at login; null until the push service stores one.
     */
    public String getDeviceToken() {
        return preferences.getString(KEY_DEVICE_TOKEN, null);
    }

    public void saveDeviceToken(String token) {
        preferences.edit().putString(KEY_DEVICE_TOKEN, token).apply();
    }

    public void setGuest(boolean guest) {
        preferences.edit().putBoolean(KEY_GUEST, guest).apply();
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean(KEY_LOGGED_IN, false);
    }

    public void setLoggedIn(boolean loggedIn) {
        preferences.edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public void setSignUpCompleted(boolean completed) {
        preferences.edit().putBoolean(KEY_SIGN_UP_COMPLETED, completed).apply();
    }

    public void setCompleteSignUpRequired(boolean required) {
        preferences.edit().putBoolean(KEY_COMPLETE_SIGN_UP_REQUIRED, required).apply();
    }

    /**
     * Coordinates are kept as strings, exactly as they were given.
     */
    public String getLatitude() {
        return preferences.getString(KEY_LATITUDE, null);
    }

    public void setLatitude(String latitude) {
        preferences.edit().putString(KEY_LATITUDE, latitude).apply();
    }

    public String getLongitude() {
        return preferences.getString(KEY_LONGITUDE, null);
    }

    public void setLongitude(String longitude) {
        preferences.edit().putString(KEY_LONGITUDE, longitude).apply();
    }

    public void saveCategories(List<CategoryResponse> categories) {
        preferences.edit().putString(KEY_CATEGORIES, new Gson().toJson(categories)).apply();
    }

    /**
     * An empty list when no categories are saved.
     */
    public ArrayList<CategoryResponse> getCategories() {
        String json = preferences.getString(KEY_CATEGORIES, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // CategoryResponse objects rather than generic maps.
        return new Gson().fromJson(json, new TypeToken<ArrayList<CategoryResponse>>() {
        }.getType());
    }

    /**
     * Drops the coordinates last picked on the map; the session and the categories stay.
     */
    public void clearCache() {
        preferences.edit().remove(KEY_LATITUDE).remove(KEY_LONGITUDE).apply();
    }

    /**
     * Ends the session: everything is removed except the chosen language and the push device token.
     */
    public static void clearUserData(Context context) {
        // Static so that it can run with only a Context. It reaches the same file through
        // PREFS_NAME.
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Both values are read before clearing, because clear() wipes every key once the edit is
        // applied.
        String language = preferences.getString(KEY_LANGUAGE, null);
        String deviceToken = preferences.getString(KEY_DEVICE_TOKEN, null);
        // Within one editor, clear() is carried out before the puts no matter the call order, so
        // the language and device token put back below survive the wipe.
        SharedPreferences.Editor editor = preferences.edit().clear();
        // Only values that were actually saved are restored, so an unset language stays unset and
        // getLanguage keeps falling back to the device.
        if (language != null) {
            editor.putString(KEY_LANGUAGE, language);
        }
        if (deviceToken != null) {
            editor.putString(KEY_DEVICE_TOKEN, deviceToken);
        }
        editor.apply();
    }
}
