/*
 * Robolectric tests that drive the trip list from a login or a splash start through the AppDriver
 * helpers, then check row titles, row order, the cached list, a home screen paused while its first
 * load is held, row clicks and image loading. Background work is never run directly: each check
 * polls with await until the list, a file or a drawable reaches the expected state. rows is the
 * shared entry point. It waits for the adapter count and lays the RecyclerView out, so later calls
 * can find view holders by position.
 */
package com.dalvovo.dalvovo.ui;

import static com.dalvovo.dalvovo.AppDriver.EMAIL;
import static com.dalvovo.dalvovo.AppDriver.PASSWORD;
import static com.dalvovo.dalvovo.AppDriver.await;
import static com.dalvovo.dalvovo.AppDriver.context;
import static com.dalvovo.dalvovo.AppDriver.follow;
import static com.dalvovo.dalvovo.AppDriver.holdTasks;
import static com.dalvovo.dalvovo.AppDriver.login;
import static com.dalvovo.dalvovo.AppDriver.nextStarted;
import static com.dalvovo.dalvovo.AppDriver.runHeldTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;
import com.dalvovo.dalvovo.ui.activities.HomeActivity;
import com.dalvovo.dalvovo.ui.activities.LoginActivity;
import com.dalvovo.dalvovo.ui.activities.SplashActivity;
import com.dalvovo.dalvovo.ui.activities.TripDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** J5 my trips and J6 open a trip, with the list's cache and the images. */
@RunWith(RobolectricTestRunner.class)
public class MyTripsTest {

    /** Waits for the list to show n rows and returns it laid out. */
    static RecyclerView rows(Activity home, int n) {
        // Static and package-visible, so other tests can reach a laid-out list the same way.
        RecyclerView list = home.findViewById(R.id.trip_list);
        // The adapter is filled asynchronously, so the count is polled until it equals n; a
        // different count keeps the wait going.
        await(n + " trip rows", () -> list.getAdapter().getItemCount() == n);
        // Without measure and layout no view holders are bound, and
        // findViewHolderForAdapterPosition would return null. The fixed 1080x1920 size must be
        // tall enough to hold every awaited row.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Works only after rows() has laid the list out, because the holder lookup needs a bound view
     * at that position.
     */
    private String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.trip_destination_name)).getText().toString();
    }

    @Test
    public void listsTheDeliveredTripsLatestFirstWithTheExpertsImages() {
        // Position 0 shows "LISBON" on the row, while the title extra checked below is "Lisbon",
        // so the row text is not the raw title.
        RecyclerView list = rows(login(EMAIL, PASSWORD), 2);
        assertEquals("LISBON", title(list, 0));
        assertEquals("Barcelona by the sea", title(list, 1));

        ImageView img = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img);
        // Index 0 of getScreenMeasures is the width the expert image is expected to be scaled to.
        int width = UIUtils.getScreenMeasures(context())[0];
        // Both halves must hold together: exactly one file in the files directory starting with
        // "user_2_" and ending with "media_expert_fav.jpg", and a BitmapDrawable on row 0 whose
        // bitmap is exactly screen-width wide.
        await("expert images", () -> Arrays.stream(context().getFilesDir().list())
                .filter(f -> f.startsWith("user_2_") && f.endsWith("media_expert_fav.jpg")).count() == 1
                && img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == width);
    }

    @Test
    public void theNextStartShowsTheCachedListDownloadedFirst() {
        // This first session loads both trips from the server, which is what leaves a cached copy
        // for the restart.
        rows(login(EMAIL, PASSWORD), 2);
        // The server no longer answers this session, so only the cache can fill the list.
        context().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("token", "gone").commit();
        // Trip 12 is "Barcelona by the sea". After the restart it sorts ahead of LISBON, the
        // reverse of the first test's order.
        TripsDBHelper.setTripAsDownloaded(context(), "12");

        // With a token stored, the splash screen goes straight to HomeActivity, which follow then
        // picks up.
        Robolectric.buildActivity(SplashActivity.class).setup();
        RecyclerView list = rows(follow(HomeActivity.class), 2);
        assertEquals("Barcelona by the sea", title(list, 0));
        assertEquals("LISBON", title(list, 1));
    }

    @Test
    public void leftWhileTheFirstListLoadsTheListComesOnReturn() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity login = follow(LoginActivity.class);
        ((TextView) login.findViewById(R.id.email)).setText(EMAIL);
        ((TextView) login.findViewById(R.id.password)).setText(PASSWORD);
        // Sign-in finishes asynchronously, so the started intents are polled until one targets
        // HomeActivity. started is a one-slot array because the lambda cannot assign a local
        // variable.
        login.findViewById(R.id.email_sign_in_button).performClick();
        Intent[] started = new Intent[1];
        await("start of home", () -> (started[0] = nextStarted()) != null
                && HomeActivity.class.getName().equals(started[0].getComponent().getClassName()));
        // Left and back before the list's first load (nothing cached yet) has come back.
        holdTasks();
        // Home is built from the captured intent, so it gets exactly the extras the login screen
        // sent.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, started[0]).setup();
        home.pause().resume();
        // The held tasks run only after the pause and resume, so the rows can appear only if the
        // returning screen still takes the pending load.
        runHeldTasks(true);
        rows(home.get(), 2);
    }

    @Test
    public void tappingARowOpensTheTripDetails() {
        RecyclerView list = rows(login(EMAIL, PASSWORD), 2);
        // Row 0 is the Lisbon trip, whose API path ends in trip/15/.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        TripDetailsActivity detail = follow(TripDetailsActivity.class);
        Intent intent = detail.getIntent();
        assertTrue(intent.getStringExtra("url").endsWith("/api/trip/15/"));
        assertEquals("Lisbon", intent.getStringExtra("title"));
        // The expert object must travel to the detail screen as a Parcelable extra.
        assertNotNull(intent.getParcelableExtra("expert"));
    }

    @Test
    public void plainUrlsLoadThroughGlidesOwnLoaders() throws Exception {
        // The URL is the img_host resource plus a plain relative path.
        String url = context().getString(R.string.img_host) + "media/expert.jpg";
        // submit(40, 40) returns at once with a FutureTarget. isDone is polled, and get() then
        // yields the decoded bitmap or throws the load's failure.
        FutureTarget<Bitmap> image = Glide.with(context()).asBitmap().load(url).submit(40, 40);
        await("plain url image", image::isDone);
        assertNotNull(image.get());
    }
}
