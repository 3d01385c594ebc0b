/*
 * Opens a trip's first day from the home screen and checks the itinerary screen, its Mapbox map,
 * the place detail pager and the visited flag. The helpers reach the map through getMapAsync and
 * read the style's sources, layers and images. Pin colours are compared by sampling one pixel of
 * each style bitmap and of the app's pin drawables. Screens are driven through Robolectric
 * activity controllers and AppDriver's follow helpers, with lifecycle steps applied by hand where
 * a test needs a screen stopped and restarted. Step pins are keyed in the style by the step URL
 * built from img_host, the same key the stored steps are read by.
 */
package com.dalvovo.dalvovo.ui;

import static com.dalvovo.dalvovo.AppDriver.await;
import static com.dalvovo.dalvovo.AppDriver.awaitMessage;
import static com.dalvovo.dalvovo.AppDriver.context;
import static com.dalvovo.dalvovo.AppDriver.follow;
import static com.dalvovo.dalvovo.AppDriver.followController;
import static com.dalvovo.dalvovo.AppDriver.holdTasks;
import static com.dalvovo.dalvovo.AppDriver.openTrip;
import static com.dalvovo.dalvovo.AppDriver.nextStarted;
import static com.dalvovo.dalvovo.AppDriver.runHeldTasks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Looper;
import android.location.LocationManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Itinerary;
import com.dalvovo.dalvovo.data.entities.Step;
import com.dalvovo.dalvovo.data.entities.Voucher;
import com.dalvovo.dalvovo.data.storage.ItineraryDBHelper;
import com.dalvovo.dalvovo.data.storage.MapPointDBHelper;
import com.dalvovo.dalvovo.ui.activities.ItineraryActivity;
import com.dalvovo.dalvovo.ui.activities.POIDetailActivity;
import com.dalvovo.dalvovo.ui.activities.VoucherActivity;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** J12 day itinerary, J13 place detail, J14 visited: from the launcher against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryFlowTest {

    /**
     * Path of the day's first step; url() turns it into the key of both its pin image and its
     * stored point.
     */
    static final String STEP_1 = "/api/step/1001/";

    /**
     * Grants fine location to the whole application, so later permission checks pass.
     */
    static void grantLocation() {
        shadowOf((Application) context()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Opens the first day of the Barcelona trip; waits for the list and the map's pin images. */
    static ActivityController<ItineraryActivity> openFirstDay() {
        ((ViewGroup) openTrip("Barcelona by the sea").findViewById(R.id.intineraries_layout)).getChildAt(0).performClick();
        // Wraps the started ItineraryActivity in a controller so that tests can pause, stop and
        // restart it.
        ActivityController<ItineraryActivity> itinerary = followController(ItineraryActivity.class);
        // The map fills in asynchronously, so this waits until the style has the markers layer and
        // source that the tests read right away.
        await("map content", () -> style(itinerary.get()) != null && style(itinerary.get()).getLayer("markers-layer") != null
                && style(itinerary.get()).getSource("markers-source") != null);
        return itinerary;
    }

    static MapboxMap map(Activity activity) {
        // A one-element array lets the callback lambda store the map, since a captured local
        // cannot be reassigned.
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) activity.findViewById(R.id.mapview)).getMapAsync(m -> map[0] = m);
        // getMapAsync may answer later, so the result is awaited rather than read at once.
        await("map", () -> map[0] != null);
        return map[0];
    }

    static Style style(Activity activity) {
        // This can be null before the style has loaded, which is why openFirstDay's await checks
        // for it.
        return map(activity).getStyle();
    }

    static List<Feature> features(Style style, String source) {
        // The cast is unchecked, so the named source must be a GeoJsonSource.
        return ((GeoJsonSource) style.getSource(source)).getFeatureCollection().features();
    }

    /** The pin's colour, read below the number drawn on it. */
    static int pinColour(Bitmap pin) {
        // Samples the centre column three pixels above the bottom edge; the same spot is read on
        // the plain drawables, so both sides of a comparison use one point.
        return pin.getPixel(pin.getWidth() / 2, pin.getHeight() - 3);
    }

    static int resourceColour(int drawable) {
        // Decodes the app's own pin drawable so that a style image can be matched to it by one
        // pixel.
        return pinColour(BitmapFactory.decodeResource(context().getResources(), drawable));
    }

    static String url(String path) {
        // Strips one trailing slash from img_host before appending the path, so a host ending in
        // "/" and a path starting with "/" join with a single slash.
        return context().getString(R.string.img_host).replaceAll("/$", "") + path;
    }

    @Test
    public void dayItineraryShowsPinsRouteStepsAndFullScreenMap() {
        // Location is granted before the screen opens; the location test below relies on the
        // button being shown then.
        grantLocation();
        ItineraryActivity activity = openFirstDay().get();
        // The action bar title joins the day's date and its title with " - ".
        assertEquals("10/06/2025 - Old town and Montjuïc", activity.getSupportActionBar().getTitle().toString());

        ViewGroup steps = activity.findViewById(R.id.steps_layout);
        // The list holds four steps, while the map below holds five markers.
        assertEquals(4, steps.getChildCount());
        assertEquals("Museu Picasso", ((TextView) steps.getChildAt(0).findViewById(R.id.step_name)).getText().toString());
        assertEquals("3", ((TextView) steps.getChildAt(2).findViewById(R.id.row_order)).getText().toString());
        assertTrue(((TextView) steps.getChildAt(2).findViewById(R.id.description)).getText().toString().startsWith("Take the port cable car"));

        // Three step pins and both ends of the cable car; each pin's colour follows its activity.
        Style style = style(activity);
        assertEquals(5, features(style, "markers-source").size());
        // Each step's pin is a style image keyed by the step's full URL.
        assertEquals(resourceColour(R.drawable.pin_naranja), pinColour(style.getImage(url(STEP_1))));
        assertEquals(resourceColour(R.drawable.pin_verde), pinColour(style.getImage(url("/api/step/1002/"))));
        assertEquals(resourceColour(R.drawable.pin_negro), pinColour(style.getImage(url("/api/step/1003/"))));
        assertEquals(resourceColour(R.drawable.pin_azul), pinColour(style.getImage(url("/api/step/1004/"))));
        // The walked route is cut where the cable car starts; the cable car is its own red line.
        assertNotNull(style.getLayer("layer-step-lines4"));
        assertNotNull(style.getLayer("layer-step-lines-final"));
        Layer cableCar = style.getLayer("layer-transport-lines0");
        // The line colour is read back as the colour int of trip_red.
        assertEquals(activity.getColor(R.color.trip_red), cableCar.getProperty("line-color").value);

        View fsmap = activity.findViewById(R.id.fsmap);
        // The first click hides the list and the legend and makes the map taller than its usual
        // dimension.
        fsmap.performClick();
        assertEquals(View.GONE, steps.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.legend).getVisibility());
        assertTrue(activity.findViewById(R.id.mapview).getLayoutParams().height
                > activity.getResources().getDimension(R.dimen.intinerary_map_height));
        // The second click restores the list and sets the map back to exactly the dimension's
        // height, cast to int because layout params hold whole pixels.
        fsmap.performClick();
        assertEquals(View.VISIBLE, steps.getVisibility());
        assertEquals((int) activity.getResources().getDimension(R.dimen.intinerary_map_height),
                activity.findViewById(R.id.mapview).getLayoutParams().height);
    }

    @Test
    public void stoppedWhileTheDayOrItsPinsLoadTheyComeOnReturn() throws Exception {
        ((ViewGroup) openTrip("Barcelona by the sea").findViewById(R.id.intineraries_layout)).getChildAt(0).performClick();
        // Left and back before the day is read.
        holdTasks();
        // With tasks held, the screen's background work stays queued while the screen goes through
        // pause, stop and restart.
        ActivityController<ItineraryActivity> itinerary = Robolectric.buildActivity(ItineraryActivity.class, nextStarted()).setup();
        itinerary.pause().stop().restart().start().resume();
        // Releases the held tasks, so the day is read into a screen that has already been stopped
        // and resumed once.
        runHeldTasks(true);
        // The main looper runs a message at a time up to the one that shows the day, which starts
        // drawing the pin images; left and back while they are drawn.
        ViewGroup steps = itinerary.get().findViewById(R.id.steps_layout);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Steps the main looper one message at a time, sleeping while it is idle, so the test
        // stops right after the four rows appear and before later messages finish the pins; the 20
        // s bound fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (steps.getChildCount() < 4) {
            assertTrue("timed out waiting for steps", System.currentTimeMillis() < end);
            if (looper.isIdle()) Thread.sleep(5);
            else looper.runOneTask();
        }
        // A second stop and restart lands while the pin images are still being drawn.
        itinerary.pause().stop().restart().start().resume();
        await("map content", () -> style(itinerary.get()) != null && style(itinerary.get()).getLayer("markers-layer") != null);
        // After that restart, the first step's pin image must be in the style.
        assertNotNull(style(itinerary.get()).getImage(url(STEP_1)));
    }

    @Test
    public void locationIsFollowedOnlyWithin20KmOfTheDestination() {
        grantLocation();
        ItineraryActivity activity = openFirstDay().get();
        View locBtn = activity.findViewById(R.id.loc_btn);
        // The button is visible because location was granted before the screen opened.
        assertEquals(View.VISIBLE, locBtn.getVisibility());
        MapboxMap map = map(activity);

        // Madrid is far beyond 20 km from Barcelona, so the click must show the too-far message
        // and leave the camera unbound.
        at(40.4168, -3.7038); // Madrid
        locBtn.performClick();
        awaitMessage(activity.getString(R.string.too_far_to_gps));
        assertEquals(CameraMode.NONE, map.getLocationComponent().getCameraMode());

        // Within range, the click switches the camera to GPS tracking and centres it on the fix;
        // the latitude is checked to 1e-6.
        at(41.40, 2.19); // about 2 km from the centre of Barcelona
        locBtn.performClick();
        await("following", () -> map.getLocationComponent().getCameraMode() == CameraMode.TRACKING_GPS);
        assertEquals(41.40, map.getCameraPosition().target.getLatitude(), 1e-6);
    }

    private static void at(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // Feeds the fix through Robolectric's LocationManager shadow, which hands it to registered
        // listeners and keeps it as the last known location.
        shadowOf((LocationManager) context().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    @Test
    public void withoutLocationPermissionTheMapIsStillPainted() {
        ItineraryActivity activity = openFirstDay().get();
        // Without permission the markers and pin images are still added.
        assertEquals(5, features(style(activity), "markers-source").size());
        assertNotNull(style(activity).getImage(url(STEP_1)));
        // The location button stays hidden when location was never granted.
        assertEquals(View.GONE, activity.findViewById(R.id.loc_btn).getVisibility());

        // The permission granted afterwards turns the location on and keeps the pins.
        grantLocation(activity);
        // Activation follows the permission result reaching the fragment, and the markers layer
        // and pin image are checked again afterwards.
        await("location", () -> map(activity).getLocationComponent().isLocationComponentActivated());
        assertNotNull(style(activity).getLayer("markers-layer"));
        assertNotNull(style(activity).getImage(url(STEP_1)));
    }

    /**
     * The user allows the location the screen's fragment asked for. The answer goes to the
     * fragment, under its own request code (the low 16 bits of the activity's).
     */
    static void grantLocation(AppCompatActivity activity) {
        // The application-wide grant comes first, so a check made while handling the result sees
        // the permission.
        grantLocation();
        // Reads the code and permissions of the last request the activity recorded, so the answer
        // matches what was asked.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Calls the fragment in R.id.content directly, in place of the activity routing the result
        // to it.
        activity.getSupportFragmentManager().findFragmentById(R.id.content).onRequestPermissionsResult(
                asked.requestCode & 0xffff, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void placeDetailShowsTheStepFromItsItineraryRow() {
        ItineraryActivity itinerary = openFirstDay().get();
        ((ViewGroup) itinerary.findViewById(R.id.steps_layout)).getChildAt(1).performClick();
        // Clicking the second row opens the detail pager, which also holds the pages of the other
        // steps.
        POIDetailActivity detail = follow(POIDetailActivity.class);
        // Pages are built after the data loads, so the title and both pages are awaited.
        await("pages", () -> detail.getSupportActionBar().getTitle() != null
                && page(detail, "La Boqueria") != null && page(detail, "Museu Picasso") != null);
        assertEquals("La Boqueria", detail.getSupportActionBar().getTitle().toString());

        View boqueria = page(detail, "La Boqueria");
        assertEquals("market", text(boqueria, R.id.type));
        assertEquals("Eat at the counter bars inside.", text(boqueria, R.id.tip));
        assertEquals("La Rambla 91", text(boqueria, R.id.address));
        // The distance is given from the step before this one, Museu Picasso.
        assertEquals("850 m from Museu Picasso (less than a minute)", text(boqueria, R.id.distance));
        assertEquals("Mon-Sat 08:00-20:30", text(boqueria, R.id.schedule));
        // This page shows the fallback view and hides the voucher row.
        assertEquals(View.VISIBLE, boqueria.findViewById(R.id.fallback).getVisibility());
        assertEquals(View.GONE, boqueria.findViewById(R.id.voucher_layout).getVisibility());

        // The first step: no distance line, two pictures in the slider, and its voucher.
        View picasso = page(detail, "Museu Picasso");
        assertEquals(View.GONE, picasso.findViewById(R.id.distance).getVisibility());
        assertEquals("Early works of the painter in five palaces.", text(picasso, R.id.description));
        assertEquals(View.VISIBLE, picasso.findViewById(R.id.my_images_slider).getVisibility());
        assertEquals(View.GONE, picasso.findViewById(R.id.fallback).getVisibility());
        assertEquals("Museum ticket", text(picasso, R.id.voucher_name));
        picasso.findViewById(R.id.voucher_layout).performClick();
        // The voucher click starts VoucherActivity with the Voucher parcelled under "voucher".
        Intent voucher = nextStarted();
        assertEquals(VoucherActivity.class.getName(), voucher.getComponent().getClassName());
        assertEquals("Museum ticket", ((Voucher) voucher.getParcelableExtra("voucher")).getName());
    }

    static View page(AppCompatActivity activity, String name) {
        // Matches a page by its title text among the fragments that have a view; it returns null
        // when none match, which the tests use to check that a page is absent.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && name.equals(text(f.getView(), R.id.title))) return f.getView();
        }
        return null;
    }

    static String text(View view, int id) {
        // The cast is unchecked, so the id must name a TextView inside that view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A tap on an options menu item: through the activity's menu callback to the page's fragment. */
    static void tap(Menu menu, int item) {
        // performIdentifierAction returns false when no handler took the item, and that fails the
        // test.
        assertTrue(menu.performIdentifierAction(item, 0));
    }

    @Test
    public void markingAStepVisitedChangesTheMenuAndThePin() {
        grantLocation();
        ActivityController<ItineraryActivity> itinerary = openFirstDay();
        ((ViewGroup) itinerary.get().findViewById(R.id.steps_layout)).getChildAt(0).performClick();
        // The itinerary is stopped by hand, as Robolectric does not stop the activity underneath
        // when another one starts; the grey pin is awaited after the matching restart below.
        itinerary.pause().stop();
        ActivityController<POIDetailActivity> detail = followController(POIDetailActivity.class);
        await("page", () -> page(detail.get(), "Museu Picasso") != null);
        // The shadow holds the options menu the activity built; before marking, only "mark as
        // visited" shows.
        Menu menu = shadowOf(detail.get()).getOptionsMenu();
        assertTrue(menu.findItem(R.id.mark_as_visited).isVisible());
        assertFalse(menu.findItem(R.id.mark_as_unvisited).isVisible());

        tap(menu, R.id.mark_as_visited);
        // The menu swap is awaited, as it does not happen within the tap.
        await("menu swap", () -> shadowOf(detail.get()).getOptionsMenu().findItem(R.id.mark_as_unvisited).isVisible());
        assertFalse(shadowOf(detail.get()).getOptionsMenu().findItem(R.id.mark_as_visited).isVisible());
        // The visited flag is stored with the step and read back by the pin's URL.
        assertTrue(((Step) MapPointDBHelper.readPointFromUrl(context(), url(STEP_1))).isVisited());

        // Back on the day's map the visited step has the grey pin.
        detail.pause().stop().destroy();
        // The detail screen is destroyed and the itinerary restarted and resumed, as happens on
        // going back.
        itinerary.restart().start().resume();
        // The expected grey is the colour of the inactive pin drawable.
        int grey = resourceColour(R.drawable.pin_inactivo);
        await("grey pin", () -> style(itinerary.get()) != null && style(itinerary.get()).getImage(url(STEP_1)) != null
                && pinColour(style(itinerary.get()).getImage(url(STEP_1))) == grey);

        // And back to unvisited.
        ((ViewGroup) itinerary.get().findViewById(R.id.steps_layout)).getChildAt(0).performClick();
        POIDetailActivity again = follow(POIDetailActivity.class);
        await("page", () -> page(again, "Museu Picasso") != null);
        Menu visited = shadowOf(again).getOptionsMenu();
        assertTrue(visited.findItem(R.id.mark_as_unvisited).isVisible());
        tap(visited, R.id.mark_as_unvisited);
        // The stored flag is already cleared when the tap returns, while the menu change is still
        // awaited below.
        assertFalse(((Step) MapPointDBHelper.readPointFromUrl(context(), url(STEP_1))).isVisited());
        await("menu swap back", () -> shadowOf(again).getOptionsMenu().findItem(R.id.mark_as_visited).isVisible());
    }

    @Test
    public void theStartingPointGetsNoDetailPage() throws Exception {
        // Builds a GeoJSON feature for a starting point, with category starting_point, as step 1
        // of a two-step itinerary.
        JSONObject start = new JSONObject().put("geometry", new JSONObject().put("coordinates", new JSONArray("[2.17, 41.38]")))
                .put("properties", new JSONObject().put("name", "Hotel").put("step", 1).put("activity", "freestyle")
                        .put("category", "starting_point").put("url", "https://h/api/step/1/").put("description", ""));
        // The copy goes through a string, so renaming the museum does not change the starting
        // point.
        JSONObject museum = new JSONObject(start.toString());
        museum.getJSONObject("properties").put("name", "Museum").put("category", "museum").put("url", "https://h/api/step/2/");
        Itinerary itinerary = Itinerary.parse(new JSONObject().put("id", 7).put("tips", "")
                .put("steps", new JSONArray().put(start).put(museum)).put("route_steps", new JSONArray()));
        // Saved under id "7" and the trip URL, the values the intent below names, so that the
        // detail screen reads the itinerary from storage.
        ItineraryDBHelper.saveItinerary(context(), itinerary, "7", "https://h/api/trip/1/");

        // As the itinerary screen opens a step.
        Intent intent = new Intent(context(), POIDetailActivity.class).putExtra("stepUrl", "https://h/api/step/2/")
                .putExtra("tripId", "1").putExtra("itineraryId", 7);
        // The intent's stepUrl, tripId and itineraryId match what was saved above.
        POIDetailActivity detail = Robolectric.buildActivity(POIDetailActivity.class, intent).setup().get();
        await("pages", () -> ((ViewPager) detail.findViewById(R.id.content)).getAdapter() != null);
        // Only the museum gets a page; the starting point is left out of the pager.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.content)).getAdapter().getCount());
        assertEquals("Museum", detail.getSupportActionBar().getTitle().toString());
        assertNull(page(detail, "Hotel"));

        // The starting point's own URL matches no page: the first one is shown.
        POIDetailActivity fromStart = Robolectric.buildActivity(POIDetailActivity.class,
                new Intent(intent).putExtra("stepUrl", "https://h/api/step/1/")).setup().get();
        await("pages", () -> ((ViewPager) fromStart.findViewById(R.id.content)).getAdapter() != null);
        // Asking for the starting point's URL still opens the pager, on the museum.
        assertEquals("Museum", fromStart.getSupportActionBar().getTitle().toString());
    }
}
