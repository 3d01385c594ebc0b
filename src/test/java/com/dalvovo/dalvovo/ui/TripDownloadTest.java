/*
 * Robolectric tests that drive the trip details screen through downloading a trip for offline use,
 * cancelling the download, deleting it and clearing the account, then check the stored database
 * row, the cached files, the offline map regions and the download service's state. The helpers
 * share instance state: home is logged in once and reused by open, detail is the trip screen that
 * tapMenu and shown act on, service is the controller built in startDownload, and hangUp is the
 * socket behind the proxy that drops connections. Network conditions are set two ways: wifi() sets
 * the connectivity shadows the screen checks before a download, while hangUpOn() replaces the
 * JVM's default ProxySelector so chosen connections are closed at once. networkOn undoes the proxy
 * after each test, and noRegions deletes every listed region before each one.
 */
package com.dalvovo.dalvovo.ui;

import static com.dalvovo.dalvovo.AppDriver.EMAIL;
import static com.dalvovo.dalvovo.AppDriver.PASSWORD;
import static com.dalvovo.dalvovo.AppDriver.await;
import static com.dalvovo.dalvovo.AppDriver.awaitMessage;
import static com.dalvovo.dalvovo.AppDriver.context;
import static com.dalvovo.dalvovo.AppDriver.follow;
import static com.dalvovo.dalvovo.AppDriver.login;
import static com.dalvovo.dalvovo.AppDriver.openTrip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.storage.ClearAccountTask;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;
import com.dalvovo.dalvovo.services.trip_downloader.DownloadService;
import com.dalvovo.dalvovo.ui.activities.HomeActivity;
import com.dalvovo.dalvovo.ui.activities.TripDetailsActivity;
import com.dalvovo.dalvovo.ui.activities.VoucherActivity;
import com.dalvovo.dalvovo.ui.activities.VoucherListActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/** J8 download a trip offline, J9 cancel the download, J10 delete it: from the trip list. */
@RunWith(RobolectricTestRunner.class)
public class TripDownloadTest {

    private static final String BARCELONA = "Barcelona by the sea";
    private static final String LISBON = "Lisbon";

    /**
     * Read when the class loads, before any test replaces the default selector, so networkOn can
     * always put the original back.
     */
    private static final ProxySelector DIRECT = ProxySelector.getDefault();

    /**
     * Set on the first call to open and reused by later calls in the same test, so a test logs in
     * once even when it reopens a trip.
     */
    private HomeActivity home;
    private TripDetailsActivity detail;
    private ServiceController<DownloadService> service;
    /**
     * Set by hangUpOn. Closing it makes the pending accept throw, which ends the thread that drops
     * connections.
     */
    private ServerSocket hangUp;

    /** The offline map stand-in lives as long as the process: each test starts without regions. */
    @Before
    public void noRegions() {
        // Each listed region is deleted. Both callbacks are empty, so a failed delete does not
        // fail the setup.
        for (OfflineRegion region : regions()) region.delete(new OfflineRegion.OfflineRegionDeleteCallback() {
            @Override
            public void onDelete() {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    @After
    public void networkOn() throws IOException {
        // Runs after every test, including those that never touched the proxy. In that case it
        // only sets the original selector again.
        ProxySelector.setDefault(DIRECT);
        if (hangUp != null) hangUp.close();
    }

    private static Application app() {
        // Cast so that shadowOf gives the application shadow used below to grant permissions,
        // register the service binder and read started services.
        return (Application) context();
    }

    /** Logs in and taps the trip's row in my trips. */
    private TripDetailsActivity open(String title) {
        if (home == null) home = login(EMAIL, PASSWORD);
        detail = openTrip(home, title);
        return detail;
    }

    private static boolean shown(Activity activity, int id) {
        // findViewById returns null for an id missing from the layout, so a wrong id fails here
        // with an exception instead of reading as hidden.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps an item of the activity's options menu, which must be offered, as the window does. */
    private static void tapMenu(Activity activity, int id) {
        // A hidden item fails the test instead of running, because the real window would not offer
        // it.
        assertTrue(offered(activity, id));
        shadowOf(activity).getOptionsMenu().performIdentifierAction(id, 0);
    }

    private static boolean offered(Activity activity, int id) {
        // Work the screen has posted runs before the item's visibility is read, so the menu
        // reflects the latest download state.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getOptionsMenu().findItem(id).isVisible();
    }

    /** Wi-Fi as the device reports it: connected and the active network, or off (mobile data). */
    private static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Built as available with subtype 0. Only the two state arguments follow on.
        NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // The Wi-Fi entry is replaced in both cases, so a later wifi(false) undoes an earlier
        // wifi(true).
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        // When off, the active network is left unchanged. networkOff clears it separately.
        if (on) shadowOf(cm).setActiveNetworkInfo(info);
        ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
    }

    /** No network: nothing connected, and every connection fails (a proxy that hangs up). */
    private void networkOff() throws IOException {
        wifi(false);
        // With no active network the device reports no connection at all, not just mobile data.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The predicate accepts every URI, so every connection that uses the default selector goes
        // to the socket that hangs up.
        hangUpOn(uri -> true);
    }

    /** Connections to the addresses chosen fail, as the network dropping would (a proxy that hangs up). */
    private void hangUpOn(Predicate<URI> chosen) throws IOException {
        // Port 0 asks the system for any free port. The proxy below uses whatever port it gets.
        hangUp = new ServerSocket(0);
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    // Each client is accepted and closed at once, so it sees the connection drop.
                    // The loop ends when networkOn closes the socket and accept throws.
                    hangUp.accept().close();
                } catch (IOException e) {
                    return;
                }
            }
        });
        // A daemon thread, so one still blocked in accept cannot keep the JVM running after the
        // tests.
        thread.setDaemon(true);
        thread.start();
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", hangUp.getLocalPort()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // URIs the predicate accepts go through the HTTP proxy on the hang-up socket, and
                // the rest connect directly. In the voucher test only paths ending "/voucher.pdf"
                // go to the proxy.
                return Collections.singletonList(chosen.test(uri) ? proxy : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /**
     * Taps download on Wi-Fi with the storage permission. DownloadService runs as Android would
     * run it: started with the intent the app sent, and bound through its own binder.
     */
    private void startDownload() {
        // Wi-Fi on and the storage permission granted are both set before the tap. The first test
        // shows that with Wi-Fi off the tap only shows the wifi_required notice.
        wifi(true);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built but not yet created. It is created only after the tap below has produced its start
        // intent.
        service = Robolectric.buildService(DownloadService.class);
        // Robolectric resolves the binder when bindService is called, so it is named first.
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), DownloadService.class), service.get().onBind(null));
        tapMenu(detail, R.id.download_btn);
        // The progress layout must show as soon as the tap returns, before the service has run.
        assertTrue(shown(detail, R.id.progress_layout));
        // getNextStartedService returns the intent the screen passed to startService. startCommand
        // then delivers it with flags 0 and start id 1.
        service.withIntent(shadowOf(app()).getNextStartedService()).create().startCommand(0, 1);
        // Checks that while running, the service posted a foreground notification.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
    }

    private void download(String title) {
        open(title);
        startDownload();
        // download() is the short path for tests that only need a trip already stored.
        await("downloaded state", () -> shown(detail, R.id.downloaded_trip_layout));
    }

    /** The file the image fetcher and PdfParser read for a model the screens give them. */
    private static File stored(String path, String type, String key) {
        // The screens pass a relative path for images and a full URL for vouchers. getImageUrl
        // turns either into the model string.
        String model = UIUtils.getImageUrl(path, type, key, app().getResources());
        return new File(app().getFilesDir(), type + "_" + key + "_" + ("https://" + model.split("://")[1]).replace("/", "_"));
    }

    private static File[] filesOf(String trip) {
        // Seven files: four trip images, a PDF voucher and an image voucher, both stored under the
        // "pdf" type, and the expert's picture under user key "2".
        return new File[]{stored("media/food.jpg", "trip", trip), stored("media/event.jpg", "trip", trip),
                stored("media/place.jpg", "trip", trip), stored("media/place2.jpg", "trip", trip),
                stored(app().getString(R.string.img_host) + "media/voucher.pdf", "pdf", trip),
                stored(app().getString(R.string.img_host) + "media/voucher.jpg", "pdf", trip),
                stored("media/expert.jpg", "user", "2")};
    }

    /** The regions of the offline map stand-in, as the app lists them. */
    private static OfflineRegion[] regions() {
        // The one-element array lets the anonymous callback hand back the list. An error leaves it
        // null, so then await is not ended by onList.
        OfflineRegion[][] found = new OfflineRegion[1][];
        OfflineManager.getInstance(app()).listOfflineRegions(new OfflineManager.ListOfflineRegionsCallback() {
            @Override
            public void onList(OfflineRegion[] offlineRegions) {
                found[0] = offlineRegions;
            }

            @Override
            public void onError(String error) {
            }
        });
        // regions() waits for the list before returning.
        await("regions", () -> found[0] != null);
        return found[0];
    }

    /** The trips listed by the region named for the slug, or null without such a region. */
    private static List<String> regionTrips(String slug) throws Exception {
        for (OfflineRegion region : regions()) {
            // A region's metadata is UTF-8 JSON with a "regionName" and a "trips" array of trip
            // URLs in the form tripUrl builds, as the shared-region test writes it.
            JSONObject meta = new JSONObject(new String(region.getMetadata(), "UTF-8"));
            if (!meta.getString("regionName").equals(slug)) continue;
            List<String> trips = new ArrayList<>();
            // Entries are copied in array order, so tests can compare the exact order.
            for (int i = 0; i < meta.getJSONArray("trips").length(); i++) trips.add(meta.getJSONArray("trips").getString(i));
            return trips;
        }
        // Null means no region with that name. An empty list would mean a region that names no
        // trips.
        return null;
    }

    private static String tripUrl(String id) {
        // For id "12" this gives the api_uri resource followed by "trip/12/".
        return app().getString(R.string.api_uri) + "trip/" + id + "/";
    }

    @Test
    public void downloadsOnWifiAndShowsTheTripOffline() throws Exception {
        open(BARCELONA);
        wifi(false);
        // First, with Wi-Fi off, the tap must show only the notice. The download button stays, so
        // no download started.
        tapMenu(detail, R.id.download_btn);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.wifi_required),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        assertTrue(shown(detail, R.id.download_trip_button));
        notice.dismiss();

        startDownload();
        await("downloaded state", () -> shown(detail, R.id.downloaded_trip_layout));
        assertTrue(offered(detail, R.id.delete_btn));
        assertFalse(offered(detail, R.id.download_btn));
        assertNotNull(TripsDBHelper.readTrip(app(), "12", true));
        for (File file : filesOf("12")) assertTrue(file.getName(), file.length() > 0);
        // The trip joins the region named "barcelona" under the same URL form tripUrl builds.
        assertTrue(regionTrips("barcelona").contains(tripUrl("12")));
        // The service stops itself once the download is done.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Only the downloaded notice stays, and it can be dismissed.
        List<Notification> notices = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notices.size());
        assertEquals(0, notices.get(0).flags & Notification.FLAG_ONGOING_EVENT);

        // Everything from here runs with no network at all, so each screen must read its stored
        // copy.
        networkOff();
        open(BARCELONA);
        assertTrue(shown(detail, R.id.downloaded_trip_layout));
        assertTrue(shown(detail, R.id.voucher_row));
        ImageView expert = detail.findViewById(R.id.expert_img);
        // Only a drawable other than default_expert proves the picture came from the stored file.
        await("expert picture from its stored copy", () -> expert.getDrawable() != null
                && shadowOf(expert.getDrawable()).getCreatedFromResId() != R.drawable.default_expert);
        detail.findViewById(R.id.voucher_row).performClick();
        Activity vouchers = follow(VoucherListActivity.class);
        ListView list = vouchers.findViewById(R.id.list);
        // getView(0, null, list) builds a fresh row for the first voucher, to pass as the clicked
        // view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity voucher = follow(VoucherActivity.class);
        PDFView pdf = voucher.findViewById(R.id.pdfView);
        await("stored voucher shown", () -> pdf.getFile() != null);
        // The viewer must open exactly the cache file that stored() computes for trip 12's PDF
        // voucher.
        assertEquals(stored(app().getString(R.string.img_host) + "media/voucher.pdf", "pdf", "12"), pdf.getFile());
    }

    @Test
    public void aVoucherThatFailsFailsTheDownloadWithAMessage() throws Exception {
        open(BARCELONA);
        // String.valueOf guards URIs with no path: such a URI becomes "null" and connects
        // directly. Only the voucher PDF request is dropped, so the rest of the download still
        // goes ahead.
        hangUpOn(uri -> String.valueOf(uri.getPath()).endsWith("/voucher.pdf"));
        startDownload();
        awaitMessage(detail.getString(R.string.load_error));
        assertTrue(shown(detail, R.id.download_trip_button));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The failed download keeps nothing: no database row, no stored voucher and no offline
        // region.
        assertNull(TripsDBHelper.readTrip(app(), "12", true));
        assertFalse(stored(app().getString(R.string.img_host) + "media/voucher.pdf", "pdf", "12").exists());
        assertEquals(0, regions().length);
    }

    /** The pending trip 17 has no itineraries yet, so no map: the service downloads it as a bound client asks. */
    @Test
    public void aTripWithoutItinerariesIsDownloadedWithoutAMap() {
        login(EMAIL, PASSWORD);
        // No screen and no start intent here. The service is created directly and driven only
        // through its binder.
        service = Robolectric.buildService(DownloadService.class).create();
        ((DownloadService.InterfaceBinder) service.get().onBind(null)).downloadTrip("17");
        await("service stopped", () -> shadowOf(service.get()).isStoppedBySelf());
        assertNotNull(TripsDBHelper.readTrip(app(), "17", true));
        // Zero regions confirms that the trip without itineraries created no map region.
        assertEquals(0, regions().length);
    }

    @Test
    public void cancelStopsTheDownloadAndShowsTheDownloadState() throws Exception {
        open(LISBON);
        startDownload();
        // Idled so the posted progress update shows the cancel button before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(detail, R.id.cancel_download_button));
        detail.findViewById(R.id.cancel_download_button).performClick();
        assertTrue(shown(detail, R.id.download_trip_button));
        assertFalse(shown(detail, R.id.progress_layout));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // What the stopped trip task still had in hand ends without a map or a downloaded trip.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shown(detail, R.id.download_trip_button));
        assertTrue(offered(detail, R.id.download_btn));
        // Lisbon is trip 15 in this data, the same key filesOf("15") uses after download(LISBON).
        assertNull(TripsDBHelper.readTrip(app(), "15", true));
        assertEquals(0, regions().length);
    }

    @Test
    public void aPausedScreenHearsNothingAndShowsTheDownloadOnResume() {
        // A second screen is built from the intent of the one the tapped row opened, so the test
        // holds a lifecycle controller for it.
        ActivityController<TripDetailsActivity> screen =
                Robolectric.buildActivity(TripDetailsActivity.class, open(LISBON).getIntent()).setup();
        // detail is switched to the new screen, so startDownload and shown act on it.
        detail = screen.get();
        await("trip content", () -> shown(detail, R.id.trip_content));
        startDownload();
        // Paused right after the download starts. After the service finishes and the looper idles,
        // the screen must still show progress, which shows it took no updates while paused.
        screen.pause();
        await("download done", () -> shadowOf(service.get()).isStoppedBySelf() && TripsDBHelper.readTrip(app(), "15", true) != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(detail, R.id.progress_layout));

        screen.resume();
        // On resume the screen must read the stored state at once, without waiting.
        assertTrue(shown(detail, R.id.downloaded_trip_layout));
        assertTrue(offered(detail, R.id.delete_btn));
    }

    @Test
    public void deleteRemovesTheTripsFilesAndRegion() throws Exception {
        download(LISBON);
        File[] files = filesOf("15");
        // Every expected file exists before the delete, so their absence afterwards shows the
        // delete removed them.
        for (File file : files) assertTrue(file.getName(), file.exists());

        tapMenu(detail, R.id.delete_btn);
        await("removed state", () -> shown(detail, R.id.download_trip_button));
        for (File file : files) assertFalse(file.getName(), file.exists());
        // Null rather than an empty list: the delete removes the whole "lisbon" region, since it
        // listed only this trip.
        assertNull(regionTrips("lisbon"));
        assertNull(TripsDBHelper.readTrip(app(), "15", true));
        assertTrue(offered(detail, R.id.download_btn));
    }

    @Test
    public void aRegionSharedWithAnotherTripKeepsThatTrip() throws Exception {
        // A "lisbon" region is made first that lists only trip 99. The bounds cover zooms 10 to 18
        // at pixel ratio 1, and the create callback is empty.
        String other = tripUrl("99");
        OfflineTilePyramidRegionDefinition lisbon = new OfflineTilePyramidRegionDefinition("mapbox://styles/mapbox/streets-v11",
                new LatLngBounds.Builder().include(new LatLng(38.795, -9.09)).include(new LatLng(38.69, -9.23)).build(), 10, 18, 1);
        OfflineManager.getInstance(app()).createOfflineRegion(lisbon,
                new JSONObject().put("regionName", "lisbon").put("trips", new JSONArray().put(other)).toString().getBytes(),
                new OfflineManager.CreateOfflineRegionCallback() {
                    @Override
                    public void onCreate(OfflineRegion offlineRegion) {
                    }

                    @Override
                    public void onError(String error) {
                    }
                });

        download(LISBON);
        // Still one region: the download adds trip 15 to the existing "lisbon" region instead of
        // making a second one, and appends it after 99.
        assertEquals(1, regions().length);
        assertEquals(Arrays.asList(other, tripUrl("15")), regionTrips("lisbon"));

        tapMenu(detail, R.id.delete_btn);
        await("removed state", () -> shown(detail, R.id.download_trip_button));
        // Delete takes only trip 15 out and keeps the region for 99.
        assertEquals(Collections.singletonList(other), regionTrips("lisbon"));
    }

    @Test
    public void deleteEndsWhenTheOfflineRegionsCannotBeListed() throws Exception {
        // mkdir returns false if the path already exists, so the assertion also requires that
        // nothing stood there before.
        download(LISBON);
        // The offline map's database can't be opened: a folder stands where its file goes.
        assertTrue(new File(app().getFilesDir(), "mbgl-offline.db").mkdir());

        tapMenu(detail, R.id.delete_btn);
        // The delete must still reach the removed state and clear the trip's row, even though the
        // regions cannot be listed.
        await("removed state", () -> shown(detail, R.id.download_trip_button));
        assertNull(TripsDBHelper.readTrip(app(), "15", true));
        assertTrue(offered(detail, R.id.download_btn));
    }

    @Test
    public void clearingTheAccountDeletesTheDownloadedTrip() throws Exception {
        download(LISBON);
        boolean[] cleared = {false};
        // Run on the thread pool executor with a callback that sets the flag. The await also needs
        // the region list to be empty, so region removal may finish after the callback.
        new ClearAccountTask(app(), true, () -> cleared[0] = true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        await("account cleared", () -> cleared[0] && regions().length == 0);
        for (File file : filesOf("15")) assertFalse(file.getName(), file.exists());
        // This check passes false as the third argument, unlike the other tests' reads.
        assertNull(TripsDBHelper.readTrip(app(), "15", false));
    }
}
