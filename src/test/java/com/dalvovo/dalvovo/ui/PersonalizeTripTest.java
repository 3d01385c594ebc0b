/*
 * Tests that open the personalize screen for trip 17 straight from an intent carrying its API URL,
 * answer the form, save it and reopen it to see the answers come back from the server. A second
 * test puts the screen through a full stop and restart while its first load is held. open() is the
 * shared entry. It waits for fragment_content to become visible, which is taken as the trip having
 * loaded.
 */
package com.dalvovo.dalvovo.ui;

import static com.dalvovo.dalvovo.AppDriver.EMAIL;
import static com.dalvovo.dalvovo.AppDriver.PASSWORD;
import static com.dalvovo.dalvovo.AppDriver.await;
import static com.dalvovo.dalvovo.AppDriver.awaitMessage;
import static com.dalvovo.dalvovo.AppDriver.context;
import static com.dalvovo.dalvovo.AppDriver.holdTasks;
import static com.dalvovo.dalvovo.AppDriver.login;
import static com.dalvovo.dalvovo.AppDriver.runHeldTasks;
import static com.dalvovo.dalvovo.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.activities.PersonalizeTripActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J21 personalize a trip: the pending trip 17 of the seeded traveller, saved and opened again. */
@RunWith(RobolectricTestRunner.class)
public class PersonalizeTripTest {

    /**
     * The text mixes &, =, % and +, so the check on reopen shows these characters survive the save
     * and the reload unchanged.
     */
    private static final String DESCRIPTION = "Tapas & flamenco = 100% fun + sun";

    /** The list keeps delivered trips only, so trip 17 is opened as MyTripsPresenter.goToTrip would. */
    private PersonalizeTripActivity open() {
        // start() creates and shows the activity. The wait on fragment_content is what separates a
        // loaded trip from the loading state.
        PersonalizeTripActivity activity = start(PersonalizeTripActivity.class, intent());
        await("trip 17", () -> activity.findViewById(R.id.fragment_content).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static Intent intent() {
        Intent intent = new Intent(context(), PersonalizeTripActivity.class);
        // For example, an api_uri ending in "api/" gives ".../api/trip/17/".
        intent.putExtra("url", context().getString(R.string.api_uri) + "trip/17/");
        return intent;
    }

    private boolean checked(PersonalizeTripActivity activity, int radio) {
        return ((RadioButton) activity.findViewById(radio)).isChecked();
    }

    @Test
    public void savesTheChoicesAndShowsThemAgain() {
        login(EMAIL, PASSWORD);
        PersonalizeTripActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fellowship_layout).getVisibility());

        // Each id is a clickable row rather than the radio itself; the reopened screen is checked
        // through the matching _radio ids.
        for (int row : new int[]{R.id.fellowship_wcouple, R.id.budget_very_low_layout, R.id.wake_up_early,
                R.id.walk_less_than_10, R.id.food_love_new})
            activity.findViewById(row).performClick();
        ((TextView) activity.findViewById(R.id.travel_description)).setText(DESCRIPTION);
        activity.findViewById(R.id.button_save).performClick();

        // The save's confirmation comes as a dialog. Its positive button closes the screen, which
        // isFinishing confirms.
        awaitMessage(activity.getString(R.string.saved));
        AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
        saved.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("screen closed", activity::isFinishing);

        // A fresh activity, so every value shown must come back from the server and not from the
        // closed screen.
        PersonalizeTripActivity again = open();
        assertEquals(DESCRIPTION, ((TextView) again.findViewById(R.id.travel_description)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.fellowship_layout).getVisibility());
        // The companion choice is not checked here because its section is hidden once it has been
        // answered.
        assertTrue(checked(again, R.id.budget_very_low_radio) && checked(again, R.id.wake_up_early_radio)
                && checked(again, R.id.walk_less_than_10_radio) && checked(again, R.id.food_love_new_radio));
    }

    @Test
    public void stoppedWhileTheTripLoadsTheTripComesOnReturn() {
        login(EMAIL, PASSWORD);
        // Left and back before the trip has come back: the same trip is asked for again.
        holdTasks();
        // setup() runs create, start and resume while tasks are held, so the trip request is still
        // pending.
        ActivityController<PersonalizeTripActivity> screen = Robolectric.buildActivity(PersonalizeTripActivity.class, intent()).setup();
        // A full stop and restart cycle, not just pause and resume, before the held work is
        // released.
        screen.pause().stop().restart().start().resume();
        runHeldTasks(true);
        await("trip 17", () -> screen.get().findViewById(R.id.fragment_content).getVisibility() == View.VISIBLE);
    }
}
