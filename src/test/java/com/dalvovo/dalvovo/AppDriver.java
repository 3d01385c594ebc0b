package com.dalvovo.dalvovo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvovo.dalvovo.ui.activities.HomeActivity;
import com.dalvovo.dalvovo.ui.activities.LoginActivity;
import com.dalvovo.dalvovo.ui.activities.SplashActivity;
import com.dalvovo.dalvovo.ui.activities.TripDetailsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test helper: drives the app as Android would under Robolectric. Runs the main looper while the
 * app's background tasks talk to the stand-in server, and starts the activities the app asks for.
 */
public final class AppDriver {

    public static final String EMAIL = "traveller@example.com";
    public static final String PASSWORD = "travel123";

    private AppDriver() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static final List<Runnable> held = new ArrayList<>();

    /** The app's background tasks wait from now on, so a screen can be left and back before they end. */
    public static void holdTasks() {
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    /** Runs the waiting background tasks; with release, later ones run at once again. */
    public static void runHeldTasks(boolean release) {
        if (release) ShadowPausedAsyncTask.overrideExecutor(null);
        while (!held.isEmpty()) held.remove(0).run();
    }

    /** Runs the main looper until the condition holds (background tasks run meanwhile). */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for a dialog showing the text (a loading dialog may come before it). */
    public static void awaitMessage(String text) {
        await("dialog \"" + text + "\"", () -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return message != null && text.equals(message.getText().toString());
        });
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf((android.app.Application) context()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of the given class and starts it. */
    public static <T extends Activity> T follow(Class<T> type) {
        T activity = followController(type).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Like follow, but keeps the controller to take the activity through pause and back. */
    public static <T extends Activity> ActivityController<T> followController(Class<T> type) {
        Intent[] found = new Intent[1];
        await("start of " + type.getSimpleName(), () -> {
            Intent intent = nextStarted();
            while (intent != null && !type.getName().equals(intent.getComponent().getClassName()))
                intent = nextStarted();
            found[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        assertNotNull(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Logs in through the app's launcher and login screen; returns the home screen. */
    public static HomeActivity login(String email, String password) {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity login = follow(LoginActivity.class);
        ((TextView) login.findViewById(R.id.email)).setText(email);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        return follow(HomeActivity.class);
    }

    /** Logs in and opens the trip named title. */
    public static TripDetailsActivity openTrip(String title) {
        return openTrip(login(EMAIL, PASSWORD), title);
    }

    /** Taps the row of the trip named title (any case) in the home screen's list; waits for its detail. */
    public static TripDetailsActivity openTrip(Activity home, String title) {
        RecyclerView list = home.findViewById(R.id.trip_list);
        View[] row = new View[1];
        await("trip row " + title, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.trip_destination_name);
                if (title.equalsIgnoreCase(name.getText().toString())) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].performClick();
        TripDetailsActivity trip = follow(TripDetailsActivity.class);
        await("trip content", () -> trip.findViewById(R.id.trip_content).getVisibility() == View.VISIBLE);
        return trip;
    }
}
