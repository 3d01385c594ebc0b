/*
 * Presenter for editing a trip's travel preferences: it fetches the trip named at the end of a URL
 * and holds it as the single copy that each update method edits. Saving sends the edited fields to
 * the server in a background UpdateTripParser task. setUrl must run before the first onResume, and
 * the update methods expect onTripLoaded to have already stored a trip. After saving, or on back,
 * the fromCheckout flag decides between returning to the home screen and simply finishing the
 * activity.
 */
package com.dalvovo.dalvovo.ui.presenters;

import android.content.Intent;
import android.os.AsyncTask;

import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.data.net.trips.UpdateTripParser;
import com.dalvovo.dalvovo.services.managers.TripsManager;
import com.dalvovo.dalvovo.services.managers.interfaces.GetTripListener;
import com.dalvovo.dalvovo.ui.activities.HomeActivity;
import com.dalvovo.dalvovo.ui.presenters.views.PersonalizeTripView;

public class PersonalizeTripPresenter extends BasePresenter<PersonalizeTripView> implements UpdateTripParser.UpdateTripListener, GetTripListener {

    private static final String TRIP_DETAIL = "trip_detail";
    /**
     * Key under which the save task is registered with the base presenter and then looked up to
     * run it.
     */
    private static final String UPDATE_TRIP = "update_trip";
    private String url;
    /**
     * Set only by a non-null onTripLoaded; later resumes repaint this copy instead of fetching
     * again, which keeps edits that have not been saved.
     */
    private Trip trip;

    /********************** CATEGORIES **************************/

    public enum WakeUpOptions {
        VERY_LATE, NOT_TOO_LATE, EARLY, VERY_EARLY
    }

    public enum WalkOptions {
        NO_WALKING, LESS_THAN_10, LESS_THAN_20, LOVE_WALKING
    }

    public enum FoodOptions {
        DONT_CARE, CONSERVATIVE, LOVE_NEW, VERY_IMPORTANT
    }

    public enum BudgetOptions {
        VERY_LOW, LOW, MID, HIGH
    }




    /**
     * True when the screen was opened from checkout; saving and back then both lead to the home
     * screen.
     */
    private boolean fromCheckout;


    public PersonalizeTripPresenter(PersonalizeTripView view) {
        super(view);
        addManager(new TripsManager());
    }

    @Override
    public void unlogged() {
        UIUtils.goToLogin(view.getViewContext());
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The trip id is the last path segment of the URL. String.split drops trailing empty strings,
     * so both ".../trips/42" and ".../trips/42/" give "42".
     */
    public void onResume() {
        if ( trip == null ) {
            String[] parts = url.split("/");
            int lastIndex = parts.length - 1;
            String id = parts[lastIndex];

            ((TripsManager) getManager(TripsManager.class)).getTrip(id, this);
            view.showLoading(true);
        } else {
            view.paintInfo(trip);
        }

    }

    /**
     * Each update writes the choice into the cached trip and then refreshes the view from the
     * trip's stored value, so the radios show what will be saved.
     */
    public void updateBudgetOptions(BudgetOptions budget) {
        this.trip.setBudget(budget);
        view.updateBudgetRadios(this.trip.getBudget());
    }


    public void saveTravelDescription(String description) {
        this.trip.setTravel_description(description);
    }

    public void updateFellowship(String fellowship) {
        this.trip.setFellowship(fellowship);
        view.updateFellowShips(this.trip.getFellowship());

    }

    public void updateWakeUp(WakeUpOptions wakeUp) {
        this.trip.setWake_up(wakeUp);
        view.updateWakeUp(this.trip.getWake_up());
    }

    public void updateWalk(WalkOptions walk) {
        this.trip.setWalk(walk);
        view.updateWalk(this.trip.getWalk());
    }


    /**
     * This one refreshes the view from the argument rather than reading the value back from the
     * trip.
     */
    public void updateFood(FoodOptions food) {
        this.trip.setFood(food);
        this.view.updateFood(food);
    }

    /**
     * Uses the same last-segment rule as onResume, applied to the trip's own URL; onSaveComplete
     * clears the loading state and reports the result.
     */
    public void saveTrip() {

        view.setLoading(true);
        String[] parts = trip.getUrl().split("/");
        int lastIndex = parts.length - 1;
        String id = parts[lastIndex];

        UpdateTripParser thread = new UpdateTripParser(id, trip.getTravel_description(), trip.getFellowship(), trip.getWake_up(), trip.getWalk(), trip.getFood(),  trip.getBudget(), view.getViewContext(), this);
        addThread(UPDATE_TRIP, thread );
        ((UpdateTripParser)getThread(UPDATE_TRIP)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void onSaveComplete(boolean success) {
        view.setLoading(false);
        if ( success ) {
            view.showSavedMessage();
        } else {
            view.showErrorMessage();
        }
    }

    public void setFromCheckout(boolean fromCheckout) {
        this.fromCheckout = fromCheckout;
    }

    /**
     * Same routing as onBackPressed; the null check covers a view that returns no activity.
     */
    public void afterSave() {
        if ( fromCheckout ) {
            goToHome();
        } else {

            if ( view.getViewActivity() != null ) {
                view.getViewActivity().finish();
            }
        }
    }

    private void goToHome() {
        Intent intent = new Intent(view.getViewContext(), HomeActivity.class);
        // CLEAR_TOP together with NEW_TASK brings an existing home screen to the front and removes
        // the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        view.startActivity(intent);
    }

    public void destroyView() {
        onBackPressed();
    }

    @Override
    public void onTripLoaded(Trip trip) {
        // A null trip is ignored, so the loading indicator shown in onResume stays visible.
        if ( trip != null ) {
            this.trip = trip;
            view.paintInfo(trip);
            view.showLoading(false);
        }
    }

    public void onBackPressed() {
        if ( fromCheckout ) {
            goToHome();
        } else {
            if ( view.getViewActivity() != null ) {
                view.getViewActivity().finish();
            }
        }
    }
}
