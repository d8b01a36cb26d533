/*
 * Drives SplashActivity under Robolectric in three situations and checks where it sends the user.
 * Each test starts the activity, waits until it is finishing, and then inspects the intent it
 * started next. Without a session, the next screen is StartPageActivity and the categories saved
 * in shared preferences are non-empty. After signIn, the next screen is MainActivity. With the
 * server stopped, no activity follows.
 */
package com.solbeTro.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solbeTro.AppTestBase;
import com.solbeTro.prefs.SharedPreferencesManager;
import com.solbeTro.ui.activities.MainActivity;
import com.solbeTro.ui.activities.SplashActivity;
import com.solbeTro.ui.activities.StartPageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The launcher fetches the categories and routes by session. */
public class StartJobsTest extends AppTestBase {
    @Test
    public void splashWithoutSessionSavesCategoriesAndOpensStartPage() {
        SplashActivity splash = start(SplashActivity.class);
        waitUntil(splash::isFinishing);
        Intent next = nextStarted(splash);
        assertEquals(StartPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new SharedPreferencesManager(RuntimeEnvironment.getApplication()).getCategories().size() > 0);
    }

    @Test
    public void splashWithSessionOpensMain() throws Exception {
        signIn();
        SplashActivity splash = start(SplashActivity.class);
        waitUntil(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void splashWithServerDownCloses() {
        // The server is stopped before the splash starts, so no part of its run can reach it.
        server.stop();
        SplashActivity splash = start(SplashActivity.class);
        waitUntil(splash::isFinishing);
        assertNull(nextStarted(splash));
    }
}
