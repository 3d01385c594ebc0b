/*
 * Receives the itinerary produced by a get-itinerary request.
 */
package com.dalvovo.dalvovo.services.managers.interfaces;

import com.dalvovo.dalvovo.data.entities.Itinerary;

public interface GetItineraryListener extends ManagersListener {
    void onItineraryLoaded(Itinerary itinerary);
}
