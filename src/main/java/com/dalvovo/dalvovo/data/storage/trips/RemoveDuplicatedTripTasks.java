/*
 * Deletes offline map regions whose metadata repeats a regionName already seen, keeping the first
 * region listed under each name. run calls execute, which asks OfflineManager to list the regions.
 * The callback parses each region's metadata as UTF-8 JSON, collects the repeats, then sets them
 * inactive and deletes them. Every path ends in sendComplete: a listing error, no repeats, or
 * every deletion finished. sendComplete posts a message to the Handler built in the constructor,
 * and that Handler calls OnCleanListener.
 */
package com.dalvovo.dalvovo.data.storage.trips;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveDuplicatedTripTasks implements Runnable {

    private final Context ctx;
    private final OnCleanListener listener;

    /**
     * The arg1 value the handler recognises. The handler returns false for any other message,
     * which leaves it to default handling.
     */
    private static final int COMPLETED = 20;


    private final Handler handler;

    public RemoveDuplicatedTripTasks(Context ctx, OnCleanListener listener) {
        this.ctx = ctx;
        this.listener = listener;

        // A Handler built with only a callback binds to the Looper of the constructing thread. The
        // object must therefore be created on a thread that has a Looper, and onCleanComplete runs
        // on that thread.
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(msg.arg1 == COMPLETED) {
                    RemoveDuplicatedTripTasks.this.listener.onCleanComplete();
                    return true;
                }
                return false;
            }
        });
    }

    protected void execute() {
        // regionsMetadata holds the names seen so far and regions holds the repeats to delete.
        // Both are local, so each execute call starts empty.
        final ArrayList<String> regionsMetadata = new ArrayList<>();
        final ArrayList<OfflineRegion> regions = new ArrayList<>();
        OfflineManager.getInstance(this.ctx).listOfflineRegions(new OfflineManager.ListOfflineRegionsCallback() {
            @Override
            public void onList(OfflineRegion[] offlineRegions) {
                for(OfflineRegion region: offlineRegions) {

                    byte[] metadata = region.getMetadata();
                    try {
                        String jsonMetaData = new String(metadata, "UTF-8");
                        JSONObject obj = new JSONObject(jsonMetaData);


                        // Example: for regions listed as a, b, a, the first a and b are kept and
                        // the second a is queued for deletion.
                        if(regionsMetadata.indexOf(obj.getString("regionName")) < 0) {
                            regionsMetadata.add(obj.getString("regionName"));
                        } else {
                            regions.add(region);
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                if(regions.size() > 0) {
                    // Counts finished deletions, successes and errors alike, in whatever order
                    // they finish. Completion is signalled when every region has finished.
                    final ArrayList<String> deleted = new ArrayList<>();
                    for(int i = 0; i < regions.size(); i++) {
                        // The region is made inactive, which stops any download in progress,
                        // before its deletion is requested.
                        regions.get(i).setDownloadState(OfflineRegion.STATE_INACTIVE);
                        regions.get(i).delete(new OfflineRegion.OfflineRegionDeleteCallback() {
                            @Override
                            public void onDelete() {
                                deleted.add("deleted");
                                if(deleted.size() == regions.size()) {
                                    sendComplete();
                                }
                            }

                            @Override
                            public void onError(String error) {
                                deleted.add("error");
                                if(deleted.size() == regions.size()) {
                                    sendComplete();
                                }
                            }
                        });
                    }
                } else {
                    // With no repeated names there is nothing to delete, so completion is reported
                    // at once.
                    sendComplete();
                }
            }

            @Override
            public void onError(String error) {
                // A listing failure is reported the same way as success, so the listener cannot
                // tell the two apart.
                sendComplete();
            }
        });


    }


    /**
     * May be reached from a map SDK callback. Posting through the handler moves the listener call
     * onto the handler's thread.
     */
    private void sendComplete() {
        Message msg = new Message();
        msg.arg1 = COMPLETED;
        this.handler.sendMessage(msg);
    }



    @Override
    public void run() {
        execute();
    }


    public interface OnCleanListener {
        void onCleanComplete();
    }
}
