/*
 * Soft keyboard helpers built on InputMethodManager, which hides the keyboard through the window
 * token of a view.
 */
package com.solbeTro.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Hides the soft keyboard shown for the activity's focused view, if any.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, a new View stands in; it is never attached, so its window
            // token is null.
            view = new View(activity);
        }
        hideKeyboard(activity, view);
    }

    /**
     * Hides the soft keyboard from the window the given view is in.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hide the keyboard however it was shown, including when it was opened
            // explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Keeps the keyboard closed when the screen opens, until the user taps a field.
     */
    public static void hideKeyboardOnStart(Activity activity) {
        // Sets the window's whole soft input mode, so any adjust flags set for this window
        // elsewhere, such as in the manifest, are replaced as well.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
