/*
 * Presenter for the trips list screen: it loads the user's trips through a TripsManager, keeps the
 * last list it received and repaints the view only when a newer list differs, and sends a tapped
 * trip to either a details screen or a personalization screen. onResume records the current
 * network state and requests the trips. The manager answers through onTripsLoaded, which passes
 * the list to showTrips and then to newTrips, where the cached list is compared and replaced.
 * onPause stops the running background work.
 */
package com.dalvovo.dalvovo.ui.presenters;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.services.managers.TripsManager;
import com.dalvovo.dalvovo.services.managers.interfaces.GetTripsListener;
import com.dalvovo.dalvovo.ui.activities.PersonalizeTripActivity;
import com.dalvovo.dalvovo.ui.activities.TripDetailsActivity;
import com.dalvovo.dalvovo.ui.presenters.views.MyTripsView;

import java.util.ArrayList;
import java.util.Locale;

public class MyTripsPresenter extends BasePresenter<MyTripsView> implements GetTripsListener {

    /**
     * Last list handed to the view; null until the first non-empty load, and a later empty or null
     * result never clears it.
     */
    private ArrayList<Trip> trips;

    public MyTripsPresenter(MyTripsView view) {
        super(view);
        addManager(new TripsManager());
    }

    @Override
    public void unlogged() {
        UIUtils.goToLogin(view.getViewContext());
    }

    @Override
    public void onTripsLoaded(ArrayList<Trip> trips) {
        showTrips(trips);
    }

    /**
     * Delivered trips, and trips whose expert id matches the stored user id, open the details
     * screen with a shared-element options bundle; every other trip opens the personalization
     * screen with only its URL.
     */
    public void goToTrip(Trip trip, ActivityOptionsCompat options) {
        SharedPreferences sharedPreferences = view.getViewContext().getSharedPreferences("user", Activity.MODE_PRIVATE);

        String userId = sharedPreferences.getString("id", "");
        if ( trip.getState().equals("delivered") || (trip.getExpert() != null && trip.getExpert().getId().equals(userId))  ) {
            Intent intent = new Intent(view.getViewContext(), TripDetailsActivity.class);
            if ( trip.getExpert() != null ) {
                intent.putExtra("expert", trip.getExpert());
            }
            intent.putExtra("url", trip.getUrl());
            String tripTitle = trip.getTitle();
            // An empty title is replaced by the destination name looked up under the device's
            // display language, for example "English"; when that lookup gives null, the name
            // stored under the default_locale string resource is used instead.
            if ( tripTitle.equals("") && trip.getDestination() != null ) {
                String locale = Locale.getDefault().getDisplayLanguage();
                if ( trip.getDestination().getName().get(locale) != null ) {
                    tripTitle = trip.getDestination().getName().get(locale);
                } else {
                    tripTitle = trip.getDestination().getName().get(view.getViewContext().getString(R.string.default_locale));
                }
            }
            intent.putExtra("title", tripTitle);
            ActivityCompat.startActivity(view.getViewActivity(), intent, options.toBundle());
        } else {
            Intent intent = new Intent(view.getViewContext(), PersonalizeTripActivity.class);
            intent.putExtra("url", trip.getUrl());
            view.startActivity(intent);
        }

    }

    /**
     * The connectivity flag is written synchronously with commit before the trips are requested.
     */
    public void onResume() {
        SharedPreferences preferences = view.getViewContext().getSharedPreferences("connnection_status", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("last_connection_status", UIUtils.isNetworkAvailable(view.getViewContext()));
        editor.commit();

        loadData();
    }

    private void loadData() {
        ((TripsManager)getManager(TripsManager.class)).getTrips(this);
    }

    private void showTrips(ArrayList<Trip> trips) {
        // An empty or null result shows the empty state only when nothing was shown before, so a
        // list that was already painted stays on screen.
        if ( trips != null && trips.size() > 0 ) {
            if ( newTrips(trips) ) {
                view.showTrips(this.trips);
            }

        } else {
            if ( this.trips == null || this.trips.size() == 0 ) {
                view.showNoTrips();
            }
        }
    }


    /**
     * Returns true and adopts the new list when there was no cached list, when the sizes differ,
     * or when any trip is missing, moved or has a changed state; otherwise it keeps the cached
     * list and returns false. Membership and positions follow Trip's equals through contains and
     * indexOf.
     */
    private boolean newTrips(ArrayList<Trip> trips) {
        if ( this.trips == null ) {
            this.trips = trips;
            return true;
        }


        if ( trips.size() != this.trips.size() ) {
            this.trips = trips;
            return true;
        }

        for ( Trip t: trips ) {
            if (!this.trips.contains(t)) {
                this.trips = trips;
                return true;
            } else {

                // Example: cached [A, B] and new [B, A] have equal sizes and both contain A, but
                // A's index goes from 0 to 1, so the list counts as new. With duplicate trips,
                // indexOf only sees the first occurrence.
                int oldPosition = this.trips.indexOf(t);
                int newPosition = trips.indexOf(t);
                if ( oldPosition != newPosition ) {
                    this.trips = trips;
                    return true;
                } else {
                    // The same trip at the same index but with a different state string, for
                    // instance one that became delivered, also forces a repaint.
                    if ( !this.trips.get(oldPosition).getState().equals(t.getState()) ) {
                        this.trips = trips;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Pairs with onResume, which starts a fresh load each time the screen comes back.
     */
    public void onPause() {
        stopThreads();
    }
}
