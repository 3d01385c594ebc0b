/*
 * Drives the trip detail screen. It loads the trip through TripsManager, then uses the local
 * database and the running DownloadService to choose the downloaded, downloading or download UI,
 * and builds the options menu to match. A download needs Wi-Fi and the storage permission. The
 * service is then started and bound, and onServiceConnected starts this trip's download, attaches
 * to it, or refuses when another trip holds the service. The navigation methods copy parts of the
 * loaded trip into intent extras, so they need trip to be set.
 */
package com.dalvovo.dalvovo.ui.presenters;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.UIUtils;
import com.dalvovo.dalvovo.data.entities.Itinerary;
import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.data.entities.User;
import com.dalvovo.dalvovo.data.storage.trips.RemoveTripTask;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;
import com.dalvovo.dalvovo.services.managers.TripsManager;
import com.dalvovo.dalvovo.services.managers.interfaces.GetTripListener;
import com.dalvovo.dalvovo.services.trip_downloader.DownloadService;
import com.dalvovo.dalvovo.ui.activities.AdviceActivity;
import com.dalvovo.dalvovo.ui.activities.EventListActivity;
import com.dalvovo.dalvovo.ui.activities.FoodListActivity;
import com.dalvovo.dalvovo.ui.activities.ItineraryActivity;
import com.dalvovo.dalvovo.ui.activities.PoiMapActivity;
import com.dalvovo.dalvovo.ui.activities.VoucherListActivity;
import com.dalvovo.dalvovo.ui.presenters.views.TripDetailView;

public class TripDetailPresenter extends BasePresenter<TripDetailView> implements ServiceConnection,
        DownloadService.DownloadListener, RemoveTripTask.OnRemoveListener, DialogInterface.OnClickListener,
        GetTripListener {

    /**
     * Request code that links the permission result back to this storage request;
     * onRequestPermissionsResult acts on no other value.
     */
    private final static int MY_PERMISSIONS_REQUEST_STORAGE = 17;
    private final static String DB_DETAILS = "db_details";
    private final static String NET_DETAILS = "net_details";
    /**
     * Key under which the removal task is stored with addThread and fetched back with getThread.
     */
    private final static String REMOVE_TRIP = "remove_trip";
    /**
     * Non-null only while this presenter is bound to DownloadService as its listener; every path
     * that lets the connection go clears it.
     */
    private DownloadService.InterfaceBinder binder;
    private Trip trip;
    private User expert;
    private String title = "";
    private String tripId;

    public TripDetailPresenter(TripDetailView view) {
        super(view);
        addManager(new TripsManager());
    }

    /**
     * trip itself is not saved, so after recreation trip is null and onCreateView loads it again
     * by the restored tripId.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("tripId", tripId);
        outState.putString("title", title);
    }

    public void setExpert(User expert){
        this.expert = expert;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            case MY_PERMISSIONS_REQUEST_STORAGE:
            {
                // An empty grantResults, from a cancelled request, or a denial does nothing. A
                // grant goes back through downloadTrip, so the Wi-Fi check runs again.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadTrip();
                }
            }
        }
    }

    public void onCreateView(Bundle savedInstanceState){
        // Saved state replaces a tripId given through setTripId only when it holds a non-empty id.
        if(savedInstanceState != null && savedInstanceState.getString("tripId") != null &&
                !savedInstanceState.getString("tripId").equals("")){
            tripId = savedInstanceState.getString("tripId");
            title = savedInstanceState.getString("title");
        }

        // The header is set before the trip is known, from whatever expert and title were supplied
        // beforehand.
        view.setupHeader(expert, title);

        // With no trip yet, the result arrives in onTripLoaded, which calls prepareView itself.
        if(trip == null) {
            ((TripsManager) this.getManager(TripsManager.class)).getTrip(tripId, this);
        } else {
            prepareView();
        }
    }

    private void prepareView(){

        // A trip stored locally counts as downloaded. Otherwise a running DownloadService may be
        // downloading it, so the presenter binds, and onServiceConnected decides from the
        // service's trip id what to show.
        Trip localTrip = TripsDBHelper.readTrip(view.getViewContext(), tripId, true);
        if (localTrip != null) {
            view.showDownloadedUI();
        } else {
            if (isMyServiceRunning()) {
                Intent i = new Intent(view.getViewContext(), DownloadService.class);
                view.getViewContext().bindService(i, this, Context.BIND_ABOVE_CLIENT);
            } else {
                view.showDownloadUI();
            }
        }

        // setupView runs in every branch, after the download state has been shown.
        view.setupView(trip);
    }

    public void downloadTrip() {
        // Downloads start only on Wi-Fi; on any other connection the view shows a notice instead.
        if (wifiConnected(view.getViewContext())) {
            startDownload();
        } else {
            view.showWifiRequired();
        }
    }

    public void startDownload() {

        // Without a live activity the permission cannot be requested, so nothing happens.
        if(view.getViewActivity() != null) {
                if (ContextCompat.checkSelfPermission(view.getViewContext(),
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // If the activity forwards the answer to onRequestPermissionsResult, a grant
                    // re-enters downloadTrip.
                    ActivityCompat.requestPermissions(view.getViewActivity(),
                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_STORAGE);
                }
                else {
                    view.showDownloading(true);
                    Intent i = new Intent(view.getViewContext(), DownloadService.class);
                    // startService keeps the service running after this screen unbinds.
                    // bindService then delivers the binder to onServiceConnected, which starts the
                    // download.
                    view.getViewContext().startService(i);
                    view.getViewContext().bindService(i, this, Context.BIND_ABOVE_CLIENT);
                    view.refreshMenu();
                }

        }

    }

    private boolean wifiConnected(Context context) {

        // Only the Wi-Fi network is checked. A null NetworkInfo, as on a device without Wi-Fi,
        // counts as not connected.
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.
                getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi != null && mWifi.isConnected();
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        binder = (DownloadService.InterfaceBinder) service;
        // The service's current trip id picks the case. A different id means another download
        // holds the service, so this connection is released. The same id means re-attaching to
        // show progress. No id means the service is idle, and this trip's download starts.
        if (binder.getTripId() != null && !binder.getTripId().equals("")) {
            if (!binder.getTripId().equals(tripId)) {
                Log.e("downloader", "another download in progress");
                view.showAnotherDownloadInProgress();
                binder.setListener(null);
                binder = null;
                view.getViewContext().unbindService(this);
            } else {
                Log.e("downloader", "current download");
                view.showDownloading(true);
                binder.setListener(this);
            }
        } else {
            Log.e("downloader", "start download");
            Log.e("downloader", "url: " + binder.getTripId());
            view.showDownloading(true);
            binder.downloadTrip(tripId);
            binder.setListener(this);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // This only clears local state; the system calls it when the connection to the service is
        // lost, not after unbindService.
        if (binder != null) {
            binder.setListener(null);
            binder = null;
        }
    }

    /**
     * The download state is read again, and a running download bound again for its listener,
     * since onPause let both go; a trip load that onPause cancelled is asked for again.
     */
    public void onResume(){
        if (trip != null) {
            prepareView();
            view.refreshMenu();
        } else {
            ((TripsManager) this.getManager(TripsManager.class)).getTrip(tripId, this);
        }
    }

    public void onPause(){
        // binder doubles as the bound flag. unbindService throws IllegalArgumentException when
        // this connection is not registered, and that exception is ignored here. The service
        // stops calling into this paused screen.
        if (binder != null) {
            binder.setListener(null);
            binder = null;
            try {
                view.getViewContext().unbindService(this);
            } catch (IllegalArgumentException e) {

            }
        }
        super.stopThreads();
    }

    @Override
    public void onUpdate(double bytesIn, double totalBytes, String text) {
        // The text "finished" marks the end of a download, so the menu is rebuilt to match the new
        // state before progress is shown.
        if(text.equals("finished"))
            view.refreshMenu();
        view.updateDownload(bytesIn, totalBytes, text);
    }

    @Override
    public void tripDownloadError(String errorMsg) {
        view.showMessageWithAction(errorMsg,this);
        // The downloading UI is turned off and the menu rebuilt so that a download can be offered
        // again.
        view.showDownloading(false);
        view.refreshMenu();
    }

    @Override
    public void onDeleteComplete() {
        view.showDownloading(false);
        view.refreshMenu();
    }

    @Override
    public void unlogged() {
        UIUtils.goToLogin(view.getViewContext());
    }

    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) view.getViewContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The service is matched by class name across the running services; Integer.MAX_VALUE
        // keeps the list from being cut short.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DownloadService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    /**
     * Like the other show methods, this reads from trip, so it must run only after onTripLoaded
     * has set trip.
     */
    public void showPois(){
        Intent i = new Intent(view.getViewContext(), PoiMapActivity.class);
        i.putExtra("tripUrl", trip.getUrl());
        i.putExtra("tripId", tripId);
        i.putExtra("destination", trip.getDestination());
        // The expert extra is added only when the trip has one.
        if(trip.getExpert() != null)
            i.putExtra("expert", trip.getExpert());
        view.startActivity(i);
    }

    public void showTips(){
        Intent i = new Intent(view.getViewContext(),AdviceActivity.class);
        i.putExtra("tips", trip.getAdvices());
        i.putExtra("tripId", tripId);
        view.startActivity(i);
    }

    public void showFoodTips(){
        Intent i = new Intent(view.getViewContext(),FoodListActivity.class);
        i.putExtra("foods", trip.getSuggestedFoods());
        i.putExtra("tripId", tripId);
        view.startActivity(i);
    }

    public void showEventTips(){
        Intent i = new Intent(view.getViewContext(),EventListActivity.class);
        i.putExtra("events", trip.getEvents());
        i.putExtra("tripId", tripId);
        // The first itinerary's destination is used when it has one. An empty itinerary list or a
        // null destination falls back to the trip's own destination.
        if(trip.getIntineraries().size() > 0 && trip.getIntineraries().get(0).getDestination() != null) {
            i.putExtra("destination", trip.getIntineraries().get(0).getDestination());
        } else {
            i.putExtra("destination", trip.getDestination());
        }
        view.startActivity(i);
    }

    public void goToItinerary(Integer itineraryId){
        Intent i = new Intent(view.getViewContext(),ItineraryActivity.class);
        i.putExtra("intiId", itineraryId);
        // The matching itinerary's raw data goes through the "itinerary_data" preferences, not the
        // intent, together with its id. If no itinerary matches, the values saved earlier stay in
        // place.
        for (Itinerary iti: trip.getIntineraries()
             ) {
            if(iti.getId() == itineraryId){
                view.getViewContext().getSharedPreferences("itinerary_data", Context.MODE_PRIVATE).edit()
                        .putString("itinerary", iti.getRawData())
                        .putInt("saved_itinerary_id", itineraryId).apply();
                break;
            }
        }
        if(trip.getExpert() != null)
            i.putExtra("expert", trip.getExpert());
        i.putExtra("tripId", this.tripId);
        view.startActivity(i);
    }

    public void removeTrip() {
        view.showRemovingUI();
        // The task is registered under REMOVE_TRIP and fetched back by that key to start it, so it
        // can be reached later through the presenter's thread list.
        addThread(REMOVE_TRIP, new RemoveTripTask(tripId, this));
        ((RemoveTripTask)getThread(REMOVE_TRIP)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        view.refreshMenu();
    }

    public void cancelDownloadTrip() {
        view.showRemovingUI();
        // binder is null when not bound; then only the UI is reset.
        if(binder != null)
            binder.cancel();
        view.showDownloading(false);
        view.refreshMenu();
    }

    @Override
    public void OnRemoveComplete() {
        view.showRemovedUI();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (trip != null) {
            inflater.inflate(R.menu.menu_trip_detail, menu);
            // All three items start hidden. Item 0 shows when there is a share URL. Item 1 or item
            // 2 shows only while no DownloadService runs: item 2 when the trip is stored locally,
            // item 1 otherwise.
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(false);
            if(trip.getShare_url() != null && !trip.getShare_url().equals(""))
                menu.getItem(0).setVisible(true);
            String[] clientSplit = trip.getClient().split("/");
            String clientId = clientSplit[clientSplit.length - 1];
            String userId = view.getViewContext().getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", "");
            if (!isMyServiceRunning()) {
                Trip localTrip = TripsDBHelper.readTrip(view.getViewContext(), tripId, true);
                if (localTrip != null) {
                    menu.getItem(2).setVisible(true);
                } else {
                    menu.getItem(1).setVisible(true);
                }
            }
        }
    }

    public void share() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The shared text is the trip's share URL alone; the subject and the chooser title come
        // from string resources.
        String shareBody = trip.getShare_url();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                view.getViewContext().getResources().getString(R.string.share_subject));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        view.startActivity(Intent.createChooser(sharingIntent,
                view.getViewContext().getResources().getString(R.string.share_via)));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.share_btn:
                share();
                return true;
            case R.id.download_btn:
                downloadTrip();
                return true;
            case R.id.delete_btn:
                removeTrip();
                return true;
        }

        // Other ids return false, so the caller can fall back to its default handling.
        return false;
    }

    @Override
    public void onTripLoaded(Trip trip) {
        // A null result is an error only when no trip was loaded before. A null result after an
        // earlier load is ignored, and so is a trip with no itineraries, which keeps the earlier
        // trip.
        if (trip == null && this.trip == null) {
            view.showNoWrongDataError(view.getViewContext().getString(R.string.load_error));
        } else if (trip != null && trip.getIntineraries() != null && trip.getIntineraries().size() > 0) {
            this.trip = trip;
            prepareView();
            // The menu shows only once there is a trip, so it is built again now.
            view.refreshMenu();
        }
    }

    public void setTitle(String title){
        this.title = title;
    }

    public void showVouchers() {
        Intent i = new Intent(view.getViewContext(), VoucherListActivity.class);
        i.putExtra("vouchers", trip.getVouchers());
        i.putExtra("tripId", tripId);
        view.startActivity(i);
    }

    public void toggleItineraries(){
        view.toggleItineraries();
    }
}
