/*
 * Trip setup screen contract: paintView draws categories, the flexible-dates choice, both dates
 * and the destination at once. The other calls update a single date, the fellowship count or an
 * error.
 */
package com.dalvovo.dalvovo.ui.presenters.views;

import com.dalvovo.dalvovo.data.entities.Destination;
import com.dalvovo.dalvovo.data.entities.TripCategory;

import java.util.ArrayList;
import java.util.Date;

public interface ConfigureTripView extends UIView {

    void paintArrival(Date arrival);
    void paintDeparture(Date departure);
    void updateFellowShips(int fellowShips);
    void showError(String msg);
    void paintView(ArrayList<TripCategory> categories, boolean flexibleDates, Date departure, Date arrival, Destination destination);

}
