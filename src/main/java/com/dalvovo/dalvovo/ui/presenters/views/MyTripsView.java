/*
 * Trip list screen contract with three states: loading, a list of trips, or no trips.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

import com.dalvovo.dalvovo.data.entities.Trip;

import java.util.ArrayList;

public interface MyTripsView extends UIView {
    void showLoading();
    void showTrips(ArrayList<Trip> trips);
    void showNoTrips();
}
