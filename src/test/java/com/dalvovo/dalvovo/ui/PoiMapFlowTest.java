/*
 * Tests that open the places map from the Barcelona trip's poi row and treat the features of the
 * "pois" source as the pins on screen. filter drives the options-menu popup to narrow the pins by
 * category. tapMap sends touch events at a pin's projected screen point to reach the place detail.
 * The location permission is granted either before the map opens or after its pins are up, and
 * both orders are checked.
 */
package com.dalvovo.dalvovo.ui;

import static com.dalvovo.dalvovo.AppDriver.await;
import static com.dalvovo.dalvovo.AppDriver.context;
import static com.dalvovo.dalvovo.AppDriver.follow;
import static com.dalvovo.dalvovo.ui.ItineraryFlowTest.features;
import static com.dalvovo.dalvovo.ui.ItineraryFlowTest.grantLocation;
import static com.dalvovo.dalvovo.ui.ItineraryFlowTest.map;
import static com.dalvovo.dalvovo.AppDriver.openTrip;
import static com.dalvovo.dalvovo.ui.ItineraryFlowTest.page;
import static com.dalvovo.dalvovo.ui.ItineraryFlowTest.tap;
import static com.dalvovo.dalvovo.ui.ItineraryFlowTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.ui.activities.POIDetailActivity;
import com.dalvovo.dalvovo.ui.activities.PoiMapActivity;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J15 places map with its category filter, and J13 from a map pin. */
@RunWith(RobolectricTestRunner.class)
public class PoiMapFlowTest {

    private PoiMapActivity openPoiMap() {
        // openTrip returns the trip detail screen; its poi_row starts PoiMapActivity.
        openTrip("Barcelona by the sea").findViewById(R.id.poi_row).performClick();
        PoiMapActivity activity = follow(PoiMapActivity.class);
        // getStyle() is null until the style loads, so the style, the "markers" layer and the
        // "pois" source are all awaited before any pin is read.
        await("pins", () -> map(activity).getStyle() != null && map(activity).getStyle().getLayer("markers") != null
                && map(activity).getStyle().getSource("pois") != null);
        return activity;
    }

    private static List<Feature> pins(PoiMapActivity activity) {
        // It reads the source's current features, so after filtering the list holds only the pins
        // that are left.
        return features(map(activity).getStyle(), "pois");
    }

    /** Opens the filter menu and taps the popup's row at position (0 is all categories). */
    private static void filter(PoiMapActivity activity, int position) {
        // The menu item opens a popup, found as the application's latest popup window, whose
        // content is a ListView of categories.
        tap(shadowOf(activity).getOptionsMenu(), R.id.filter_poi);
        ListView list = (ListView) shadowOf((Application) context()).getLatestPopupWindow().getContentView();
        // It passes the row view, the position and the adapter's item id, the same arguments a
        // real tap on that row would deliver.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        // Idling the main looper applies the filter before the pins are read again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void placesMapShowsAllPinsAndFiltersByCategory() {
        grantLocation();
        PoiMapActivity activity = openPoiMap();
        // Five pins with no filter; the later filters find two parks and one museum among them.
        assertEquals(5, pins(activity).size());
        // The location puck is tinted with the colour itself, not its resource id.
        await("location", () -> map(activity).getLocationComponent().isLocationComponentActivated());
        // The expected value is the resolved ARGB colour from getColor, which differs from the
        // R.color id number.
        assertEquals(activity.getColor(R.color.trip_red),
                map(activity).getLocationComponent().getLocationComponentOptions().foregroundTintColor());

        // With 0 as all categories and the rest in first-seen order, position 3 is park.
        filter(activity, 3); // museum, market, park, monument: first seen first
        List<Feature> parks = pins(activity);
        assertEquals(2, parks.size());
        for (Feature pin : parks) assertEquals("park", pin.getStringProperty("cat-slug"));
        // Position 1 is museum.
        filter(activity, 1); // one museum: one pin
        List<Feature> museums = pins(activity);
        assertEquals(1, museums.size());
        assertEquals("museum", museums.get(0).getStringProperty("cat-slug"));

        // Position 0 restores all five pins.
        filter(activity, 0);
        assertEquals(5, pins(activity).size());
    }

    @Test
    public void aPinOpensThePlacesOfItsCategory() {
        PoiMapActivity activity = openPoiMap();
        // The location allowed once the pins are up keeps them.
        grantLocation(activity);
        await("location", () -> map(activity).getLocationComponent().isLocationComponentActivated());
        // The marker layer is still present after the location component turns on.
        assertNotNull(map(activity).getStyle().getLayer("markers"));
        filter(activity, 3);
        Feature parkGuell = null;
        // Picks the park whose url ends in "/1006/". If none matches, parkGuell stays null and the
        // next line throws.
        for (Feature pin : pins(activity)) if (pin.getStringProperty("url").endsWith("/1006/")) parkGuell = pin;
        Point at = (Point) parkGuell.geometry();
        LatLng latLng = new LatLng(at.latitude(), at.longitude());
        // The same LatLng is tapped twice: first at the pin itself, then 70 pixels higher, where
        // the second tap is expected to hit the info window.
        tapMap(activity, latLng, 0);   // the pin shows its info window
        tapMap(activity, latLng, -70); // the info window opens the place
        POIDetailActivity detail = follow(POIDetailActivity.class);
        await("pages", () -> page(detail, "Park Güell") != null);
        assertEquals("Park Güell", detail.getSupportActionBar().getTitle().toString());
        // Two pages, matching the two park pins seen in the filter.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.content)).getAdapter().getCount());
        assertEquals("park", text(page(detail, "Park Güell"), R.id.type));
    }

    /**
     * Projects the LatLng to a screen point and shifts it by dy. It then dispatches a DOWN and an
     * UP 50 ms apart at that same point, which reads as a tap. Finally it idles the main looper so
     * the click handlers run before returning.
     */
    private static void tapMap(PoiMapActivity activity, LatLng latLng, float dy) {
        MapboxMap map = map(activity);
        PointF p = map.getProjection().toScreenLocation(latLng);
        MapView view = activity.findViewById(R.id.mapview);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
