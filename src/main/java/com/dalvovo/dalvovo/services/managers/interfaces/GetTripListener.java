/*
 * Receives the single trip produced by a trip-detail request.
 */
package com.dalvovo.dalvovo.services.managers.interfaces;

import com.dalvovo.dalvovo.data.entities.Trip;

public interface GetTripListener extends ManagersListener {
    void onTripLoaded(Trip trip);
}
