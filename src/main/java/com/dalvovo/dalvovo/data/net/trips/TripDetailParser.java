/*
 * Fetches one trip with an authenticated GET to "trip/<id>" and parses it into a Trip. It then
 * stores the raw response JSON in the trips database and each of the trip's itineraries in the
 * itinerary database. getTrip returns null when there is no response, when parsing yields null, or
 * when a JSONException is thrown. In that last case anything already saved stays saved.
 */
package com.dalvovo.dalvovo.data.net.trips;

import com.dalvovo.dalvovo.TripApplication;
import com.dalvovo.dalvovo.data.entities.Itinerary;
import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.data.net.ApiParserUnthreaded;
import com.dalvovo.dalvovo.data.storage.ItineraryDBHelper;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class TripDetailParser extends ApiParserUnthreaded
{
    public TripDetailParser()
    {
        this.type = "get";
        this.auth = true;
    }

    public Trip getTrip(String tripId)
    {
        Trip workingTrip = null;
        this.setMethod("trip/" + tripId);
        JSONObject ret = this.getNetData();

        if (ret != null)
        {
            try
            {
                Trip newTrip = Trip.parse(ret);
                if (newTrip != null)
                {
                    workingTrip = newTrip;

                    // True only for a non-null, non-empty itinerary list; a trip without
                    // itineraries is stored with false.
                    boolean hasItineraries = workingTrip.getIntineraries() != null && workingTrip.getIntineraries().size() > 0;
                    // Keyed by the requested tripId rather than a value from the response; an
                    // empty slug is stored when the trip has no destination.
                    TripsDBHelper.saveTrip(TripApplication.getInstance(), ret.toString(), tripId, workingTrip.getDestination() != null ? workingTrip.getDestination().getSlug() : "", hasItineraries);
                    if (workingTrip.getIntineraries() != null)
                    {
                        for (Itinerary itinerary : workingTrip.getIntineraries())
                        {
                            // Each itinerary is keyed by its own id as a string and linked to the
                            // trip through the trip's url.
                            ItineraryDBHelper.saveItinerary(TripApplication.getInstance(), itinerary, itinerary.getId() + "", workingTrip.getUrl());
                        }
                    }
                }
            }
            catch (JSONException e)
            {
            }
        }

        return workingTrip;
    }
}
