/*
 * Parses a trip from JSON, passes its fellowship together with fixed walk and budget options to
 * UpdateTripParser, and compares the form body that parser builds. The expected strings pin down
 * both the field order and the percent-encoding.
 */
package com.dalvovo.dalvovo.data.net;

import static com.dalvovo.dalvovo.AppDriver.context;
import static org.junit.Assert.assertEquals;

import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.data.net.trips.UpdateTripParser;
import com.dalvovo.dalvovo.ui.presenters.PersonalizeTripPresenter.BudgetOptions;
import com.dalvovo.dalvovo.ui.presenters.PersonalizeTripPresenter.WalkOptions;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The form UpdateTripParser sends for a trip as Trip.parse reads it. */
@RunWith(RobolectricTestRunner.class)
public class TripUpdateBodyTest {

    /**
     * Builds an update for trip id 17 and returns the parser's post field, the URL-encoded form it
     * will send; nulls fill the arguments these tests do not vary.
     */
    private String body(String tripJson, String description) throws Exception {
        Trip trip = Trip.parse(new JSONObject(tripJson));
        return new UpdateTripParser("17", description, trip.getFellowship(), null, WalkOptions.LESS_THAN_20,
                null, BudgetOptions.VERY_LOW, context(), null).post;
    }

    @Test
    public void aTripWithoutFellowshipSendsNoneAndTheDescriptionIsEncoded() throws Exception {
        String trip = "{\"url\": \"https://h/api/trip/17/\", \"state\": \"pending\", \"client\": 1";
        // Space, ampersand and equals are encoded as %20, %26 and %3D, so "a & b=c" becomes
        // a%20%26%20b%3Dc and cannot split the form into extra fields.
        String expected = "travel_description=a%20%26%20b%3Dc&budget=very-low&walk=less_than_20";
        assertEquals(expected, body(trip + "}", "a & b=c"));
        // An explicit JSON null for fellowship must give the same body as a missing key, with no
        // fellowship field at all.
        assertEquals(expected, body(trip + ", \"fellowship\": null}", "a & b=c"));
        // A set fellowship goes between the description and the budget.
        assertEquals("travel_description=x&fellowship=couple&budget=very-low&walk=less_than_20",
                body(trip + ", \"fellowship\": \"couple\"}", "x"));
    }
}
