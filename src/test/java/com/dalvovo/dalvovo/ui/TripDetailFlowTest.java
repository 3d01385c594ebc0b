/*
 * Tests for the trip detail screen, opened either through openTrip from the list or by starting
 * TripDetailsActivity with an API URL intent. shown waits until trip_content is visible before
 * anything is read. The tests check the section rows and itinerary days, the copy stored through
 * TripsDBHelper, the share chooser, the fall back to the stored detail once the token is refused,
 * and a screen stopped and restarted while its load is held.
 */
package com.dalvovo.dalvovo.ui;

import static com.dalvovo.dalvovo.AppDriver.EMAIL;
import static com.dalvovo.dalvovo.AppDriver.PASSWORD;
import static com.dalvovo.dalvovo.AppDriver.await;
import static com.dalvovo.dalvovo.AppDriver.awaitMessage;
import static com.dalvovo.dalvovo.AppDriver.context;
import static com.dalvovo.dalvovo.AppDriver.holdTasks;
import static com.dalvovo.dalvovo.AppDriver.login;
import static com.dalvovo.dalvovo.AppDriver.openTrip;
import static com.dalvovo.dalvovo.AppDriver.runHeldTasks;
import static com.dalvovo.dalvovo.AppDriver.nextStarted;
import static com.dalvovo.dalvovo.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;


import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;
import com.dalvovo.dalvovo.ui.activities.TripDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J7 trip detail, J11 share, and the stored detail the screen falls back on. */
@RunWith(RobolectricTestRunner.class)
public class TripDetailFlowTest {

    /**
     * The title of trip 12; package-visible like shown so other tests can reuse it.
     */
    static final String BARCELONA = "Barcelona by the sea";

    static TripDetailsActivity shown(TripDetailsActivity trip) {
        // The content is hidden until the trip loads, so visibility marks a finished load.
        await("trip content", () -> trip.findViewById(R.id.trip_content).getVisibility() == View.VISIBLE);
        return trip;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTripDetailAndStoresIt() {
        TripDetailsActivity trip = openTrip(BARCELONA);
        assertEquals(BARCELONA, trip.getSupportActionBar().getTitle().toString());
        assertEquals("Marc", text(trip.findViewById(R.id.content), R.id.trip_expert));
        // Trip 12 must show all five section rows.
        for (int id : new int[]{R.id.poi_row, R.id.tips_row, R.id.food_row, R.id.event_row, R.id.voucher_row})
            assertEquals(View.VISIBLE, trip.findViewById(id).getVisibility());
        ViewGroup days = trip.findViewById(R.id.intineraries_layout);
        assertEquals(2, days.getChildCount());
        // Each itinerary row reads as "date - title", one child per day.
        assertEquals("10/06/2025 - Old town and Montjuïc", text(days.getChildAt(0), R.id.intinerary_text));
        assertEquals("11/06/2025 - Gaudí day", text(days.getChildAt(1), R.id.intinerary_text));
        // Reading id "12" back through TripsDBHelper and matching its title shows that opening the
        // trip stored it.
        assertEquals(BARCELONA, TripsDBHelper.readTrip(context(), "12", false).getTitle());
    }

    @Test
    public void shareOffersTheTripsShareUrl() {
        TripDetailsActivity trip = openTrip(BARCELONA);
        MenuItem share = shadowOf(trip).getOptionsMenu().findItem(R.id.share_btn);
        assertTrue(share.isVisible());
        while (nextStarted() != null) ;
        // Selecting the item through onMenuItemSelected runs the same path as a tap in the options
        // menu.
        trip.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The expected text swaps "api/" in api_uri for "share/trip/12/", e.g. "<base>/api/"
        // becomes "<base>/share/trip/12/".
        assertEquals(context().getString(R.string.api_uri).replace("api/", "share/trip/12/"),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutTheServerTheStoredDetailShowsOrElseTheLoadError() {
        // The trip list stores the trips; then the server refuses the session.
        openTrip(BARCELONA);
        // From here on server requests are refused, so any detail shown must come from the stored
        // copy.
        context().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", "refused").commit();

        // Trip 12 was stored with its itineraries, so its rows and both days still show.
        TripDetailsActivity stored = shown(start(TripDetailsActivity.class, tripIntent("12")));
        assertEquals(View.VISIBLE, stored.findViewById(R.id.voucher_row).getVisibility());
        assertEquals(2, ((ViewGroup) stored.findViewById(R.id.intineraries_layout)).getChildCount());

        // Trip 17 was stored without itineraries, which is no detail to show.
        start(TripDetailsActivity.class, tripIntent("17"));
        // The stored copy of trip 17 has no itineraries, so the screen shows load_error instead of
        // content.
        awaitMessage(context().getString(R.string.load_error));
    }

    @Test
    public void leftWhileTheTripLoadsTheTripComesOnReturn() {
        login(EMAIL, PASSWORD);
        // Left and back before the trip has come back.
        holdTasks();
        // setup() runs while tasks are held, so the request for trip 15 is still pending when the
        // screen stops and restarts.
        ActivityController<TripDetailsActivity> screen = Robolectric.buildActivity(TripDetailsActivity.class, tripIntent("15")).setup();
        screen.pause().stop().restart().start().resume();
        runHeldTasks(true);
        shown(screen.get());
    }

    private static Intent tripIntent(String id) {
        // For id "12" this gives ".../trip/12/", the same form as the list's url extra.
        return new Intent(context(), TripDetailsActivity.class)
                .putExtra("url", context().getString(R.string.api_uri) + "trip/" + id + "/");
    }
}
