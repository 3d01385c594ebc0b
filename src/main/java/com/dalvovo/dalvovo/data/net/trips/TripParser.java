/*
 * Fetches the full trip list with an authenticated GET to "trip/" and parses each element of the
 * response's "root" array into a Trip. Every parsed trip is returned and its raw JSON is saved to
 * the trips database. Afterwards the list of ids seen in the response is passed to cleanTrips. A
 * null response returns an empty list, and a missing "root" array skips both saving and
 * cleanTrips.
 */
package com.dalvovo.dalvovo.data.net.trips;

import com.dalvovo.dalvovo.TripApplication;
import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.data.net.ApiParserUnthreaded;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripParser extends ApiParserUnthreaded
{
    public TripParser()
    {
        this.type = "get";
        this.auth = true;
    }

    public ArrayList<Trip> getTrips()
    {
        this.setMethod("trip/");

        JSONObject ret = this.getNetData();
        ArrayList<Trip> trips = new ArrayList<Trip>();
        ArrayList<String> ids = new ArrayList<String>();

        if (ret != null)
        {
            try
            {
                // A JSONException here lands in the outer catch, so cleanTrips is not called.
                JSONArray tripList = ret.getJSONArray("root");
                for (int i = 0; i < tripList.length(); i++)
                {
                    // A malformed element is skipped on its own, and the rest of the list is still
                    // processed.
                    try
                    {
                        Trip trip = Trip.parse(tripList.getJSONObject(i));
                        if (trip != null)
                        {
                            trips.add(trip);
                            // The id is the last path segment of the trip url: "a/trip/17" gives
                            // "17". Because String.split drops trailing empty strings,
                            // "a/trip/17/" also gives "17".
                            String[] urlParts = trip.getUrl().split("/");
                            ids.add(urlParts[urlParts.length - 1]);

                            boolean hasItineraries = trip.getIntineraries() != null && trip.getIntineraries().size() > 0;
                            TripsDBHelper.saveTrip(TripApplication.getInstance(), tripList.getJSONObject(i).toString(), urlParts[urlParts.length - 1], trip.getDestination() != null ? trip.getDestination().getSlug() : "", hasItineraries);
                        }
                    }
                    catch (JSONException e)
                    {

                    }
                }
                // Runs after the whole array is processed, with the ids of every trip that parsed.
                // An empty "root" array passes an empty list.
                TripsDBHelper.cleanTrips(TripApplication.getInstance(), ids);
            }
            catch (JSONException e)
            {

            }
        }

        return trips;
    }
}
