/*
 * Receives the list of trips produced by a trip-list request.
 */
package com.dalvovo.dalvovo.services.managers.interfaces;

import com.dalvovo.dalvovo.data.entities.Trip;

import java.util.ArrayList;

public interface GetTripsListener extends ManagersListener {
    void onTripsLoaded(ArrayList<Trip> trips);
}
