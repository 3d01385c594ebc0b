/*
 * Drives the home screen's drawer after a real login through AppDriver: logout, rate and share,
 * and a stored token the server rejects. Session state is read from the "user" shared preferences,
 * trips from TripsDBHelper, and cached images from files in the app's files directory.
 */
package com.dalvovo.dalvovo.ui;

import static com.dalvovo.dalvovo.AppDriver.EMAIL;
import static com.dalvovo.dalvovo.AppDriver.PASSWORD;
import static com.dalvovo.dalvovo.AppDriver.await;
import static com.dalvovo.dalvovo.AppDriver.context;
import static com.dalvovo.dalvovo.AppDriver.follow;
import static com.dalvovo.dalvovo.AppDriver.login;
import static com.dalvovo.dalvovo.AppDriver.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;
import com.dalvovo.dalvovo.ui.activities.HomeActivity;
import com.dalvovo.dalvovo.ui.activities.LoginActivity;
import com.dalvovo.dalvovo.ui.activities.ProfileActivity;
import com.dalvovo.dalvovo.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J24 log out, J25 rate and share from the drawer, J27 session expiry. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private static final String STORE = "https://play.google.com/store/apps/details?id=com.dalvovo.dalvovo";

    /**
     * This is the preferences file the app writes the session to; the tests edit it and read it
     * directly.
     */
    private SharedPreferences prefs() {
        return context().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private long cachedUserImages() {
        // Counts files in the app's files directory whose names start with user_2_, the files that
        // logout must remove.
        return Arrays.stream(context().getFilesDir().list()).filter(f -> f.startsWith("user_2_")).count();
    }

    @Test
    public void logoutClearsTheSessionTheTripsAndTheirFiles() {
        HomeActivity home = login(EMAIL, PASSWORD);
        MyTripsTest.rows(home, 2);
        // The images for the two trip rows are saved in the background, so the test waits for both
        // files before logging out; otherwise a late write could leave a file behind after logout.
        await("cached images", () -> cachedUserImages() == 2);

        home.findViewById(R.id.logout_layout).performClick();
        follow(LoginActivity.class);
        // Logout must leave the preferences empty, the trips store with no rows, and no matching
        // files.
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(0, TripsDBHelper.tripCount(context()));
        assertEquals(0, cachedUserImages());
    }

    @Test
    public void rateAndShareOpenTheStorePageAndAChooser() {
        HomeActivity home = login(EMAIL, PASSWORD);
        while (nextStarted() != null) ;
        // The loop above drains the activities the login already started, so the next
        // nextStarted() returns the one this click starts.
        home.findViewById(R.id.rate_layout).performClick();
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        home.findViewById(R.id.share_layout).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and the shared text is the same
        // store link that the rate item opens.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aTokenTheServerNoLongerKnowsSendsTheUserToLogin() {
        login(EMAIL, PASSWORD);
        // commit() writes synchronously, so the splash screen started next reads this token.
        prefs().edit().putString("token", "expired").commit();

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen still goes home with the bad token; the profile screen's request is
        // the one rejected, and that rejection must end on the login screen.
        follow(HomeActivity.class).findViewById(R.id.profile_row).performClick();
        follow(ProfileActivity.class);
        follow(LoginActivity.class);
        // The rejected token is gone from the preferences.
        assertEquals("", prefs().getString("token", ""));
    }
}
