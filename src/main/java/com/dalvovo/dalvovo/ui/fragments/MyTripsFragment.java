package com.dalvovo.dalvovo.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.ui.adapters.TripsAdapter;
import com.dalvovo.dalvovo.ui.presenters.MyTripsPresenter;
import com.dalvovo.dalvovo.ui.presenters.views.MyTripsView;

import java.util.ArrayList;

/**
 * Specialized fragment which shows the user's trips.
 */
public class MyTripsFragment extends BaseFragment<MyTripsPresenter> implements MyTripsView, TripsAdapter.TripsListener {


    /**
     * Called to create the Presenter.
     */
    @Override
    protected MyTripsPresenter getPresenter() {
        // Hands this fragment to the presenter as its MyTripsView, so the presenter's results come
        // back through showTrips, showNoTrips and showLoading.
        return new MyTripsPresenter(this);
    }

    /**
     * Called to create the view which will act as a root of the current fragment.
     *
     * @param inflater           Function to inflate actual view.
     * @param container          Container on inflated view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent and not attached, because the fragment manager attaches the
        // returned view to the container itself.
        mainView = inflater.inflate(R.layout.fragment_my_trips, null, false);
        RecyclerView tripList = mainView.findViewById(R.id.trip_list);
        tripList.setLayoutManager(new LinearLayoutManager(mainView.getContext(), RecyclerView.VERTICAL, false));
        //Ensures there is always only one adapter. (eg. if fragment restart.)
        if (tripList.getAdapter() == null) {
            // The listener is set only when the adapter is created, so selections always reach
            // this fragment exactly once.
            tripList.setAdapter(new TripsAdapter());
            ((TripsAdapter) tripList.getAdapter()).setListener(this);
        }
        return mainView;
    }

    /**
     * Used when fragment is brought to front and we need to run something.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Pairs with presenter.onPause below, so presenter work runs only while this fragment is
        // in the foreground.
        presenter.onResume();
    }

    /**
     * Used when another fragment is brought to front and we need to stop what's running by the current fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    /**
     * Show the trips list.
     *
     * @param trips Trips to display.
     */
    @Override
    public void showTrips(ArrayList<Trip> trips) {
        // Presenter callbacks can arrive after the fragment is detached; they are dropped then
        // instead of touching its views.
        if(!isAdded())
            return;
        //Hide loading.
        mainView.findViewById(R.id.loading).setVisibility(View.GONE);
        // showLoading hides content_layout as well as its children, so it must be made visible
        // again here.
        mainView.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);

        //Show the list.
        mainView.findViewById(R.id.trip_list).setVisibility(View.VISIBLE);
        mainView.findViewById(R.id.empty_layout).setVisibility(View.GONE);

        //Set data.
        ((TripsAdapter)((RecyclerView)mainView.findViewById(R.id.trip_list)).getAdapter()).setTrips(trips);
    }

    /**
     * Shows something to the user to notice him the current list is empty.
     */
    @Override
    public void showNoTrips() {
        if(!isAdded())
            return;
        //Hide loading.
        mainView.findViewById(R.id.loading).setVisibility(View.GONE);
        mainView.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);

        //Show the empty list message.
        mainView.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Show loading layout and hide the list or the empty text.
     */
    @Override
    public void showLoading() {
        if(!isAdded())
            return;
        // Loading hides every other state, including content_layout; showTrips and showNoTrips
        // each turn the parts they need back on.
        mainView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        mainView.findViewById(R.id.trip_list).setVisibility(View.GONE);
        mainView.findViewById(R.id.empty_layout).setVisibility(View.GONE);
        mainView.findViewById(R.id.content_layout).setVisibility(View.GONE);
    }


    /**
     * Called from {@link TripsAdapter.TripsListener} when a trip is selected from the adapter.
     *
     * @param trip Trip that was selected.
     */
    @Override
    public void onTripSelected(Trip trip, View view) {
        //Make animations for the trip item.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                //Pair all the image view.
                new Pair<>(view.findViewById(R.id.img), getString(R.string.trans)),
                new Pair<>(view.findViewById(R.id.expert_img), getString(R.string.trans2)));

        //Pass the trip and the animation options to the presenter.
        presenter.goToTrip(trip, options);
    }
}
