/*
 * Robolectric tests that open the Barcelona trip's section rows and follow each into its screen:
 * tips that fold and unfold, the food and event lists with their pager detail screens, and the
 * voucher list with its PDF and image viewers. Two tests start a screen directly with an intent
 * that carries parsed entities, to check a recycled event row and voucher URIs the viewer rejects.
 * The static helpers wait for content that arrives asynchronously: list waits until every adapter
 * row is laid out, awaitImage waits until a drawable is set, and findPage searches the pages the
 * pager has created by a text field.
 */
package com.dalvovo.dalvovo.ui;

import static com.dalvovo.dalvovo.AppDriver.await;
import static com.dalvovo.dalvovo.AppDriver.awaitMessage;
import static com.dalvovo.dalvovo.AppDriver.context;
import static com.dalvovo.dalvovo.AppDriver.follow;
import static com.dalvovo.dalvovo.AppDriver.start;
import static com.dalvovo.dalvovo.ui.TripDetailFlowTest.BARCELONA;
import static com.dalvovo.dalvovo.AppDriver.openTrip;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Event;
import com.dalvovo.dalvovo.data.entities.Voucher;
import com.dalvovo.dalvovo.ui.activities.AdviceActivity;
import com.dalvovo.dalvovo.ui.activities.EventDetailsActivity;
import com.dalvovo.dalvovo.ui.activities.EventListActivity;
import com.dalvovo.dalvovo.ui.activities.FoodDetailsActivity;
import com.dalvovo.dalvovo.ui.activities.FoodListActivity;
import com.dalvovo.dalvovo.ui.activities.TripDetailsActivity;
import com.dalvovo.dalvovo.ui.activities.VoucherActivity;
import com.dalvovo.dalvovo.ui.activities.VoucherListActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** J16 tips, J17 food, J18 events, J19 voucher list and J20 one voucher, from a trip's rows. */
@RunWith(RobolectricTestRunner.class)
public class TripSectionsFlowTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tapRow(Activity screen, int position) {
        ListView list = list(screen);
        // The clicked view is the child at the same index as the position. This matches only while
        // the first row sits at the top, and list() waits until every row is a child.
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    /** The screen's list once it shows all its (few) rows. */
    private static ListView list(Activity screen) {
        ListView list = screen.findViewById(R.id.list);
        // The count test makes getChildAt(i) row i for these short lists. The callers later read
        // and tap children by index.
        await("list rows", () -> list.getAdapter() != null && list.getChildCount() > 0
                && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    private static void awaitImage(ImageView image) {
        await("image", () -> image.getDrawable() != null);
    }

    @Test
    public void tipsCollapseAndExpand() {
        openTrip(BARCELONA).findViewById(R.id.tips_row).performClick();
        AdviceActivity tips = follow(AdviceActivity.class);
        ViewGroup rows = tips.findViewById(R.id.tips_layout);
        // Two tips are shown. Each tap on a row swaps which of its plegado and desplegado views is
        // visible, starting with desplegado gone.
        assertEquals(2, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("Metro card", text(row, R.id.title_plegado));
        assertEquals(View.GONE, row.findViewById(R.id.desplegado).getVisibility());
        row.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.desplegado).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.plegado).getVisibility());
        assertEquals("Buy a T-casual card: ten rides on metro and bus.", text(row, R.id.description));
        row.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.plegado).getVisibility());
    }

    @Test
    public void foodListOpensTheDetailWithItsImage() {
        openTrip(BARCELONA).findViewById(R.id.food_row).performClick();
        FoodListActivity foods = follow(FoodListActivity.class);
        assertEquals("Crema catalana", text(list(foods).getChildAt(1), R.id.food_name));
        tapRow(foods, 1);
        FoodDetailsActivity detail = follow(FoodDetailsActivity.class);
        assertEquals("Crema catalana", detail.getSupportActionBar().getTitle().toString());
        ViewPager pager = detail.findViewById(R.id.content);
        // The pager opens on the page for the tapped list position, 1.
        assertEquals(1, pager.getCurrentItem());
        // findPage searches only the pages the pager has created as children, so it needs more
        // than the current one.
        await("food pages", () -> pager.getChildCount() > 1);
        View page = findPage(pager, R.id.food_name, "Crema catalana");
        assertEquals("Custard with a crust of burnt sugar.", text(page, R.id.description));
        awaitImage(page.findViewById(R.id.img));
    }

    @Test
    public void eventListOpensTheDetailWithSliderAndPin() {
        openTrip(BARCELONA).findViewById(R.id.event_row).performClick();
        EventListActivity events = follow(EventListActivity.class);
        assertEquals("10/06/2025", text(list(events).getChildAt(0), R.id.event_date));
        tapRow(events, 0);
        EventDetailsActivity detail = follow(EventDetailsActivity.class);
        ViewPager pager = detail.findViewById(R.id.content);
        await("event pages", () -> pager.getChildCount() > 1);
        View page = findPage(pager, R.id.event_name, "Magic Fountain show");
        assertEquals("Montjuïc", text(page, R.id.event_place));
        awaitImage(page.findViewById(R.id.my_images_slider).findViewById(R.id.item_img));

        MapView map = page.findViewById(R.id.mapview);
        GeoJsonSource[] pin = new GeoJsonSource[1];
        // Once the map and its style are ready, the pin is read from the style's "event" source.
        // Its first feature must hold the event's coordinates to within 1e-9.
        map.getMapAsync(m -> m.getStyle(style -> pin[0] = (GeoJsonSource) style.getSource("event")));
        await("event pin", () -> pin[0] != null);
        Point point = (Point) pin[0].getFeatureCollection().features().get(0).geometry();
        assertEquals(2.1517, point.longitude(), 1e-9);
        assertEquals(41.3712, point.latitude(), 1e-9);

        // The second event has one image, shown without the slider.
        View single = findPage(pager, R.id.event_name, "Night at the market");
        // An event with one image hides the slider and shows its picture in the fallback view.
        assertEquals(View.GONE, single.findViewById(R.id.my_images_slider).getVisibility());
        awaitImage(single.findViewById(R.id.fallback));
    }

    @Test
    public void aRecycledEventRowDropsTheOldImageAndDate() throws Exception {
        ArrayList<Event> events = new ArrayList<>();
        // The first event has a date and an image. The second has only a name, so binding it must
        // clear both.
        events.add(Event.parse(new JSONObject("{\"name\": \"Concert\", \"date\": \"2025-06-10T21:00:00\", \"images\": [\"media/event.jpg\"]}")));
        events.add(Event.parse(new JSONObject("{\"name\": \"Walk\"}")));
        EventListActivity screen = start(EventListActivity.class, new Intent(context(), EventListActivity.class)
                .putExtra("events", events).putExtra("tripId", "12"));
        ListView list = list(screen);
        View row = list.getChildAt(0);
        ImageView image = row.findViewById(R.id.event_img);
        // The wait ends only when the loaded image has replaced the ic_dot placeholder.
        await("event image", () -> image.getDrawable() != null
                && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ic_dot);

        // The list hands the row back for the event without image or date.
        assertEquals(row, list.getAdapter().getView(1, row, list));
        // Idling lets any work still pending for the first event run, so a late image load would
        // show in the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Walk", text(row, R.id.event_name));
        assertEquals("", text(row, R.id.event_date));
        assertEquals(R.drawable.ic_dot, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void voucherListOpensThePdf() {
        openTrip(BARCELONA).findViewById(R.id.voucher_row).performClick();
        VoucherListActivity vouchers = follow(VoucherListActivity.class);
        ListView list = list(vouchers);
        // Three vouchers. The first is a PDF: the viewer loads the file and hides voucher_img. The
        // third, at index 2, is an image and hides the PDF view.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Transport card", text(list.getChildAt(0), R.id.voucher_name));
        tapRow(vouchers, 0);
        VoucherActivity voucher = follow(VoucherActivity.class);
        PDFView pdf = voucher.findViewById(R.id.pdfView);
        await("pdf", () -> pdf.getFile() != null);
        assertEquals("Transport card", voucher.getSupportActionBar().getTitle().toString());
        assertEquals(View.GONE, voucher.findViewById(R.id.voucher_img).getVisibility());
    }

    @Test
    public void voucherTypeChoosesTheViewOrTheError() {
        TripDetailsActivity trip = openTrip(BARCELONA);
        trip.findViewById(R.id.voucher_row).performClick();
        VoucherListActivity vouchers = follow(VoucherListActivity.class);
        tapRow(vouchers, 2);
        VoucherActivity image = follow(VoucherActivity.class);
        assertEquals(View.GONE, image.findViewById(R.id.pdfView).getVisibility());
        awaitImage(image.findViewById(R.id.voucher_img));

        // A text URI and a missing PDF must both end in the wrong_voucher_data message.
        for (String uri : new String[]{"media/voucher.txt", "media/missing.pdf"}) {
            Voucher other = new Voucher();
            other.setName("Other");
            other.setUri(uri);
            // Dialogs from the earlier round are cleared before each start.
            ShadowAlertDialog.reset();
            start(VoucherActivity.class, new Intent(context(), VoucherActivity.class)
                    .putExtra("voucher", other).putExtra("tripId", "12"));
            awaitMessage(context().getString(R.string.wrong_voucher_data));
        }
    }

    /** The pager's page whose text view id reads name. */
    private static View findPage(ViewPager pager, int id, String name) {
        // Only pages the pager has created are searched. No match throws an AssertionError naming
        // the page.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (name.equals(text(pager.getChildAt(i), id))) return pager.getChildAt(i);
        throw new AssertionError("no page " + name);
    }
}
