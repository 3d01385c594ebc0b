/*
 * A bound foreground service first fetches a trip's data and then downloads an offline map region
 * for each distinct destination in its itineraries. A client calls the binder's downloadTrip,
 * which starts a TripDownloader task; that task reports back through publishProgress and
 * onDownloadComplete, which begins the map phase. Maps are handled one at a time as a chain:
 * searchRegion, then regionFound or downloadNewregion, then downloadRegion, and finally
 * mapDownloadFinished, which starts the next destination or ends the service. The callbacks write
 * the shared msg, percent and total fields, and a timer reads them every 500 ms to refresh the
 * notification and the listener. Each failure, cancel and success path ends in stopService.
 */
package com.dalvovo.dalvovo.services.trip_downloader;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.dalvovo.dalvovo.R;
import com.dalvovo.dalvovo.data.entities.Destination;
import com.dalvovo.dalvovo.data.entities.Itinerary;
import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.data.storage.trips.TripsDBHelper;
import com.dalvovo.dalvovo.ui.activities.TripDetailsActivity;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionError;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadService extends Service implements TripDownloader.TripDownloadListener {
    /**
     * Passed to the offline manager in onCreate; a region needing more tiles than this triggers
     * mapboxTileCountLimitExceeded in downloadRegion.
     */
    private final int TILE_LIMIT = 10000;

    private Trip trip;
    private final InterfaceBinder binder = new InterfaceBinder();
    private String tripId;
    /**
     * Kept so cancel can stop the trip task if it has not finished yet.
     */
    private AsyncTask<Void, String, Void> downloaderThread;
    /**
     * The region currently downloading. It is null between maps, so cancel deletes a region only
     * while one is in progress.
     */
    private OfflineRegion offlineRegion = null;
    /**
     * Used as a stack of the trip's distinct destinations. Each map is taken from the end and
     * removed from the end.
     */
    private ArrayList<Destination> destinations;
    private DownloadListener listener = null;
    private NotificationCompat.Builder notification;
    /**
     * Id of the ongoing foreground notification. The finished message uses notId + 20 instead.
     */
    private int notId = 133731;
    /**
     * When total is 0.0, progress is shown as indeterminate. When it is 100.0, percent is a value
     * from 0 to 100.
     */
    private double percent = 0.0, total = 0.0;
    private String msg = "";
    private Timer timer;
    private OfflineManager offlineManager = null;
    /**
     * Both counts feed the overall map progress in downloadRegion. They are reset for each trip in
     * downloadMap.
     */
    private int mapsToDownloadQty = 0;
    private int downloadedMaps = 0;

    public DownloadService() {}

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder, whose methods drive this service's single download.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Before O no channel is created, so the builder gets the empty id.
        String channelId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel();
        }
        notification = new NotificationCompat.Builder(DownloadService.this, channelId);
        notification.setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.downloading))
                .setProgress(0, 0, true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVibrate(null)
                .setColor(ContextCompat.getColor(DownloadService.this, R.color.main));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            notification.setSmallIcon(R.drawable.logo_negativo);
        } else {
            notification.setSmallIcon(R.mipmap.ic_launcher);
        }
        notification.setOngoing(true);
        // The ongoing, indeterminate notification is posted as soon as the service is created,
        // before any download has started.
        startForeground(notId, notification.build());

        offlineManager = OfflineManager.getInstance(DownloadService.this);
        // Applies TILE_LIMIT to every region that this manager creates or resumes.
        offlineManager.setOfflineMapboxTileCountLimit(TILE_LIMIT);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private String createNotificationChannel() {
        String channelId = "my_service";
        String channelName = "My Background Service";
        // IMPORTANCE_NONE together with the null sound keeps the repeated progress updates silent.
        NotificationChannel chan = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setSound(null, null);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(chan);
            return channelId;
        }
        // Returned when no NotificationManager is available, so the builder then gets an empty
        // channel id.
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no progress ticks run after the service is destroyed.
        stopProgressLoaders();
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    /**
     * Makes a tap on the notification open the trip's details with the parent back stack. It is
     * called once the trip data has arrived, because it reads trip.
     */
    private void updateNotification() {
        Intent tripIntent = new Intent(this, TripDetailsActivity.class);
        tripIntent.putExtra("url", trip.getUrl());
        tripIntent.putExtra("destination", trip.getDestination());
        tripIntent.putExtra("expert", trip.getExpert());
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addNextIntentWithParentStack(tripIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT means an existing matching pending intent gets
        // these new extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        if (resultPendingIntent != null) {
            notification.setContentIntent(resultPendingIntent);
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(notId, notification.build());
    }

    private void initializeProgressLoaders() {
        // Only one timer is created. A later start reuses the running timer rather than adding a
        // second one.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The builder is shared with the main thread, which sets the finished state on
                    // it. A tick still running when the timer is stopped posts nothing.
                    synchronized (notification) {
                        if (timer == null) {
                            return;
                        }
                        // For example, msg "Downloading" with percent 42.5 shows a determinate bar
                        // at 42 and the text "Downloading 42.50%".
                        if (total > 0.0) {
                            notification.setProgress(100, (int) percent, false).setContentText(msg + " " + String.format("%.2f", percent) + "%");
                        } else {
                            notification.setProgress(0, 0, true).setContentText(msg);
                        }
                        NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(DownloadService.this);
                        mNotificationManager.notify(notId, notification.build());
                    }
                    // The listener is called outside the lock on the notification and gets the
                    // same text that the notification shows.
                    if (listener != null) {
                        String text  = msg;
                        if (total > 0.0) {
                            text += " " + String.format("%.2f", percent) + "%";
                        }
                        listener.onUpdate(percent, total, text);
                    }
                }
            }, 0, 500);
        }
    }

    private void stopProgressLoaders() {
        // Holding the same lock as the tick means a running tick finishes before the timer is
        // cleared. Any later tick then sees null and returns.
        synchronized (notification) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    private void startTripDownload() {
        initializeProgressLoaders();
        // Progress stays indeterminate until TripDownloader calls publishProgress.
        msg = getResources().getString(R.string.downloading_trip);
        percent = 0.0;
        total = 0.0;
        // The task gets this service as its listener, so its results come back through
        // onDownloadComplete and publishProgress.
        downloaderThread = new TripDownloader(DownloadService.this, tripId, DownloadService.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void downloadMap() {
        percent = 0.0;
        total = 100.0;
        msg = getResources().getString(R.string.downloading_map);
        destinations = new ArrayList<>();
        // Removes duplicate destinations by slug, keeping the first one seen for each slug.
        // HashMap order is unspecified, so maps need not follow itinerary order.
        HashMap<String, Destination> dests = new HashMap<>();
        for(Itinerary it : trip.getIntineraries()) {
            if(dests.get(it.getDestination().getSlug()) == null) {
                dests.put(it.getDestination().getSlug(), it.getDestination());
            }
        }
        destinations = new ArrayList<>(dests.values());
        // Fixed for the whole map phase, while destinations shrinks as each map finishes.
        mapsToDownloadQty = destinations.size();
        downloadedMaps = 0;
        // Maps are processed from the end of the list, matching the removals in
        // mapDownloadFinished. A trip without itineraries has no map, and is finished at once.
        if (destinations.size() > 0) {
            searchRegion(destinations.get(destinations.size()-1));
        } else {
            mapDownloadFinished();
        }
    }

    private void searchRegion(final Destination destination) {
        // The lookup is asynchronous; each outcome continues the chain from inside this callback.
        offlineManager.listOfflineRegions(new OfflineManager.ListOfflineRegionsCallback() {
            @Override
            public void onList(OfflineRegion[] offlineRegions) {
                OfflineRegion foundRegion = null;
                JSONObject meta = null;
                // Regions whose metadata is not valid JSON or lacks "regionName" are skipped. The
                // loop breaks on a match, so meta then belongs to foundRegion.
                for(OfflineRegion offReg : offlineRegions) {
                    byte[] metadata = offReg.getMetadata();
                    try {
                        String jsonString = new String(metadata, "UTF-8");
                        meta = new JSONObject(jsonString);
                        String slug = meta.getString("regionName");
                        if (slug.equals(destination.getSlug())) {
                            foundRegion = offReg;
                            break;
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // meta alone is not enough, because it holds the last region parsed even when no
                // slug matched.
                if(meta != null && foundRegion != null) {
                    try {
                        JSONArray array;
                        boolean tripFound = false;
                        // The "trips" array records which trips use this region. The current
                        // trip's URL is added only when it is not already listed.
                        if (meta.has("trips") && !meta.isNull("trips")) {
                            array = meta.getJSONArray("trips");
                        } else {
                            array = new JSONArray();
                        }
                        for(int i = 0; i < array.length(); i++) {
                            String value = array.getString(i);
                            if(value.equals(trip.getUrl())) {
                                tripFound = true;
                                break;
                            }
                        }
                        if(!tripFound) {
                            array.put(trip.getUrl());
                            meta.put("trips", array);
                            // The result of the metadata update is not awaited, and the map step
                            // continues through regionFound either way.
                            foundRegion.updateMetadata(meta.toString().getBytes(), new OfflineRegion.OfflineRegionUpdateMetadataCallback() {
                                @Override
                                public void onUpdate(byte[] metadata) {

                                }

                                @Override
                                public void onError(String error) {

                                }
                            });
                        }
                        regionFound(foundRegion);
                    } catch (JSONException e) {}
                } else {
                    // No stored region has this destination's slug, so a new one is created.
                    downloadNewregion(destination);
                }
            }

            @Override
            public void onError(String error) {
                // A failure to list regions ends the whole download.
                downloadFailed();
            }
        });
    }

    /**
     * A region already fully stored counts as done for this map. Otherwise it becomes
     * offlineRegion and its download resumes.
     */
    private void regionFound(final OfflineRegion region) {
        region.getStatus(new OfflineRegion.OfflineRegionStatusCallback() {
            @Override
            public void onStatus(OfflineRegionStatus status) {
                if(status.isComplete()) {
                    // Ya fue descargado.
                    mapDownloadFinished();
                } else {
                    // Falta descargar o terminar la descarga.
                    offlineRegion = region;
                    downloadRegion();
                }
            }

            @Override
            public void onError(String error) {
                downloadFailed();
            }
        });
    }

    /**
     * The region covers the destination's box from its NE and SW corners, at its zoom range and
     * the screen density.
     */
    private void downloadNewregion(Destination destination) {
        String name = destination.getSlug();
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(destination.getBox().getNe())
                .include(destination.getBox().getSw())
                .build();
        OfflineTilePyramidRegionDefinition define = new OfflineTilePyramidRegionDefinition(
                "mapbox://styles/mapbox/streets-v11",
                bounds,
                destination.getMinZoom(),
                destination.getMaxZoom(),
                getResources().getDisplayMetrics().density
        );
        // The metadata has the same shape that searchRegion reads back: "regionName" holding the
        // slug and "trips" holding this trip's URL.
        JSONObject meta = new JSONObject();
        try {
            meta.put("regionName", name);
            JSONArray array = new JSONArray();
            array.put(trip.getUrl());
            meta.put("trips", array);
        } catch (JSONException e) {
            meta = null;
            e.printStackTrace();
        }
        offlineManager.createOfflineRegion(define, meta.toString().getBytes(), new OfflineManager.CreateOfflineRegionCallback() {
            @Override
            public void onCreate(OfflineRegion region) {
                offlineRegion = region;
                downloadRegion();
            }

            @Override
            public void onError(String error) {
                downloadFailed();
            }
        });
    }

    /**
     * offlineRegion must already be set by regionFound or downloadNewregion.
     */
    public void downloadRegion() {
        offlineRegion.setObserver(new OfflineRegion.OfflineRegionObserver() {
            @Override
            public void onStatusChanged(OfflineRegionStatus status) {
                // Inactive updates are ignored, including those that follow setting the region
                // inactive after completion.
                if (status.getDownloadState() == OfflineRegion.STATE_INACTIVE) {
                    return;
                }
                double totalDownloadedPercent = 0.0;
                if (status.getRequiredResourceCount() >= 0) {
                    totalDownloadedPercent = 100.0 * status.getCompletedResourceCount() / status.getRequiredResourceCount();
                }
                // Each map takes an equal share of the bar. For example, with 3 maps and 1 done,
                // base is 1 * (100 / 3) = 33, and a half-done second map adds 50 / 3, about 16.67,
                // so percent is about 49.67.
                double newPercent = totalDownloadedPercent / mapsToDownloadQty;
                float basePercent = downloadedMaps * (100 / mapsToDownloadQty);
                percent = basePercent + newPercent;
                total = 100.0;
                msg = getResources().getString(R.string.downloading_map);

                // Either check ends this map. The region is set inactive so no further updates
                // count it again.
                if (status.isComplete() || (totalDownloadedPercent == 100.0)) {
                    // Descarga completa
                    offlineRegion.setDownloadState(OfflineRegion.STATE_INACTIVE);
                    mapDownloadFinished();
                }
            }

            @Override
            public void onError(OfflineRegionError error) {
            }

            @Override
            public void mapboxTileCountLimitExceeded(long limit) {
                // The error is reported only while a listener is registered; the service stops
                // either way.
                if (listener != null) {
                    listener.tripDownloadError(getResources().getString(R.string.map_too_large));
                }
                NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(DownloadService.this);
                mNotificationManager.cancel(notId);
                stopService();
            }
        });

        // The observer is attached before activation, so status updates reach it from the start.
        offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE);
    }

    private void mapDownloadFinished() {
        // Cleared so a later cancel does not delete a region that is already complete.
        offlineRegion = null;
        // destinations works as a stack. The last entry is the one just finished, and the new last
        // entry is searched next. It is empty only for a trip without maps.
        if (destinations.size() > 0)
            destinations.remove(destinations.size() - 1);
        // Counts maps already done; downloadRegion uses it as the base of the overall percent.
        downloadedMaps++;
        if (destinations.size() > 0) {
            searchRegion(destinations.get(destinations.size() - 1));
        } else {
            // Se terminó de descargar todo el viaje
            // Actualiza base de datos local
            TripsDBHelper.setTripAsDownloaded(this, tripId);
            // Actualiza notificación
            synchronized (notification) {
                notification.setProgress(0, 0, false)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setOngoing(false)
                        .setContentText(getResources().getString(R.string.downloaded));

                NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(DownloadService.this);
                // Posted under a different id from the foreground notification, so the finished
                // message is a separate notification that stays when the service stops.
                mNotificationManager.notify(notId + 20, notification.build());
            }

            // Avisa al presentador que se terminó de descargar
            if (listener != null) {
                // The zero values and the text "finished" tell the listener that the download has
                // ended.
                listener.onUpdate(0.0, 0.0, "finished");
            }
            // Se detiene
            stopService();
        }
    }

    /**
     * Deletes the region still in progress. After a successful delete the listener is told and the
     * progress notification is removed; in every branch the service stops.
     */
    private void deleteIncompleteDownload() {
        if (offlineRegion != null) {
            offlineRegion.delete(new OfflineRegion.OfflineRegionDeleteCallback() {
                @Override
                public void onDelete() {
                    // Libera cualquier recurso asociado con la región.
                    if (listener != null) {
                        // Avisa al presentador que se detuvo la descarga
                        listener.onDeleteComplete();
                    }
                    NotificationManagerCompat mNotificationManager = NotificationManagerCompat.from(DownloadService.this);
                    mNotificationManager.cancel(notId);
                    stopService();
                }

                @Override
                public void onError(String error) {
                    // Da un error
                    stopService();
                }
            });
        } else {
            stopService();
        }
    }

    /**
     * Stops the trip task if it is still running, then deletes any partial map. Either way the
     * service stops.
     */
    private void cancel() {
        if (downloaderThread != null && downloaderThread.getStatus() != AsyncTask.Status.FINISHED) {
            // Elimina la descarga del viaje
            downloaderThread.cancel(true);
        }
        // Elimina la descarga del mapa
        deleteIncompleteDownload();
    }

    /** A failed step ends the download: the listener is told and the service stops. */
    private void downloadFailed() {
        if (listener != null)
            listener.tripDownloadError(getResources().getString(R.string.load_error));
        stopService();
    }

    /**
     * Cancels the timer first so no tick re-posts progress after the foreground state is dropped.
     */
    private void stopService() {
        stopProgressLoaders();
        // true removes the ongoing progress notification with the foreground state.
        stopForeground(true);
        stopSelf();
    }

    /**
     * The client's handle to the service. It starts a download, sets the listener, cancels, and
     * reports the current trip id.
     */
    public class InterfaceBinder extends Binder {
        public void downloadTrip(String tripId) {
            setTripId(tripId);
            startTripDownload();
        }

        /**
         * The listener may be null; every call on it in this service checks for null first.
         */
        public void setListener(DownloadListener listener) {
            DownloadService.this.listener = listener;
        }

        public void cancel() {
            DownloadService.this.cancel();
        }

        public String getTripId() {
            return tripId;
        }
    }

    @Override
    public void onDownloadComplete(Trip trip) {
        // A null trip means the trip download failed: the listener is told and the service
        // stops, with no map download.
        if (trip != null) {
            // Stored before updateNotification and downloadMap, which both read trip.
            this.trip = trip;
            updateNotification();
            downloadMap();
        } else {
            downloadFailed();
        }
    }

    /**
     * Turns counts into a whole-number percent. For example, 3 of 8 gives 300 / 8 = 37; a total of
     * 0 or less makes progress indeterminate.
     */
    @Override
    public void publishProgress(String msg, int progress, int total) {
        int percent;
        if (total > 0) {
            percent = (progress * 100) / total;
        } else {
            percent = -1;
        }
        this.msg = msg;
        if (percent >= 0) {
            this.percent = percent;
            this.total = 100.0;
        } else {
            this.percent = 0.0;
            this.total = 0.0;
        }
    }

    /**
     * onUpdate is called every half second from the timer's thread, and once more with "finished"
     * when all maps are done.
     */
    public interface DownloadListener {
        void tripDownloadError(String error);
        void onUpdate(double progress, double total, String message);
        void onDeleteComplete();
    }
}
