/*
 * Destination picker contract that fills its spinners from a list of destinations.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

import com.dalvovo.dalvovo.data.entities.Destination;

import java.util.ArrayList;

public interface TripDestinationView extends UIView {

    void fillSpinners(ArrayList<Destination> destinations);
}
