/*
 * Round-trips an Expert through an Android Parcel, checks how Trip equality and ordering behave,
 * and parses two server JSON objects that have sparse fields. Each test builds its entities
 * through setters or a static parse and asserts only on the values read back. Parcel writing,
 * equals/hashCode, compareTo and parse must therefore keep exactly the behaviour these asserts pin
 * down.
 */
package com.dalvovo.dalvovo.data.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/** What the entities keep through a Parcel, how trips compare, and server objects they parse. */
@RunWith(RobolectricTestRunner.class)
public class EntitiesTest {

    /**
     * Builds an extra with only a name and a price mode; the mode may be null, and the parcel test
     * relies on that.
     */
    private Extra extra(String name, Extra.PriceMode mode) {
        Extra extra = new Extra();
        extra.setName(name);
        extra.setPriceMode(mode);
        return extra;
    }

    @Test
    public void anExpertKeepsAMissingBirthDateAndEachExtrasPriceModeThroughAParcel() {
        // The birth date is left unset, and the copy read back must report it as null.
        Expert expert = new Expert();
        expert.setExtraServices(new ArrayList<>(Arrays.asList(
                extra("Guide", Extra.PriceMode.CUSTOM_PER_TRIP), extra("Tickets", null), extra("Car", Extra.PriceMode.PER_DAY))));
        Parcel parcel = Parcel.obtain();
        expert.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at the end of the data, so it is rewound to 0
        // before CREATOR reads; otherwise the read would start past the data.
        parcel.setDataPosition(0);
        Expert read = Expert.CREATOR.createFromParcel(parcel);

        assertNull(read.getBirthDate());
        List<Extra> extras = read.getExtraServices();
        assertEquals(Extra.PriceMode.CUSTOM_PER_TRIP, extras.get(0).getPriceMode());
        assertEquals("Guide", extras.get(0).getName());
        // The middle extra was written with a null mode, yet its neighbours must read back their
        // own modes, so a null mode must not shift the values read after it.
        assertNull(extras.get(1).getPriceMode());
        assertEquals("Tickets", extras.get(1).getName());
        assertEquals(Extra.PriceMode.PER_DAY, extras.get(2).getPriceMode());
    }

    private Trip trip(String url, Date arrival) {
        Trip trip = new Trip();
        trip.setUrl(url);
        trip.setArrival(arrival);
        return trip;
    }

    @Test
    public void tripsWithOneUrlAreOneTripAndTripsWithAndWithoutDatesSortOneWay() {
        // Two trips with the same URL and no arrival collapse to one entry in a HashSet, so equals
        // and hashCode must agree whenever the URLs are equal.
        assertEquals(1, new HashSet<>(Arrays.asList(trip("https://h/api/trip/1/", null), trip("https://h/api/trip/1/", null))).size());

        Trip a = trip("https://h/api/trip/1/", new Date(1000)), b = trip("https://h/api/trip/2/", null),
                c = trip("https://h/api/trip/3/", new Date(2000));
        List<Trip> one = new ArrayList<>(Arrays.asList(a, b, c)), other = new ArrayList<>(Arrays.asList(c, b, a));
        Collections.sort(one);
        Collections.sort(other);
        // Trips with dates come first, with the later arrival first (c at 2000 ms before a at 1000
        // ms), and the undated b comes last.
        assertEquals(Arrays.asList(c, a, b), one);
        // Sorting the reversed input gives the same list, so the order does not depend on which
        // side of a comparison has the missing date.
        assertEquals(one, other);
    }

    @Test
    public void serverObjectsWithoutTranslationsOrStepNumbersParse() throws Exception {
        TripCategory category = TripCategory.parse(new JSONObject(
                "{\"url\": \"https://h/api/category/1/\", \"slug\": \"museums\", \"order\": 1, \"translations\": {}}"));
        // An empty translations object yields a name of size zero instead of failing the parse.
        assertEquals(0, category.getName().size());

        RoutePoint point = RoutePoint.parse(new JSONObject(
                "{\"location\": {\"coordinates\": [2.35, 48.85]}, \"way\": \"walking\", \"itinerary_step\": 1001}"));
        // The test expects an itinerary_step of 1001 in this JSON to come back as -1.
        assertEquals(-1, point.getItinerary_step());
    }
}
