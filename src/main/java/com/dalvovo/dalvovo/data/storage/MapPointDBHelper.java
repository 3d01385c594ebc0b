package com.dalvovo.dalvovo.data.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvovo.dalvovo.data.entities.MapPoint;
import com.dalvovo.dalvovo.data.entities.Step;
import com.dalvovo.dalvovo.data.entities.Transport;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MapPointDBHelper is used to manage points on local database
 */

public class MapPointDBHelper extends DbHelper {

    /**
     * Save multiple map points to local db
     * @param poisList : list containing map points that need to save
     * @param itineraryId : id of itinerary that contains these points
     */
    public static void savePointsFromItinerary(Context context, ArrayList<MapPoint> poisList, String itineraryId, String tripUrl) {
        // Every method in this class holds the same monitor while it opens, uses and closes its
        // own connection, so these calls from different threads run one at a time.
        synchronized (lock) {
            DbClass helper = new DbClass(context);
            SQLiteDatabase db = helper.getWritableDatabase();

            // URLs saved in this call; any other point of the itinerary is deleted afterwards.
            ArrayList<String> poisUrls = new ArrayList<>();

            for (MapPoint poi : poisList) {
                //We check if the POI exists, if it does we update it and if it doesnt we create it
                Cursor cursor = db.query("points", new String[]{"url"}, "url=?", new String[]{poi.getUrl()}, null, null, null);
                ContentValues values = new ContentValues();
                values.put("itinerary_id", itineraryId);
                values.put("trip_url", tripUrl);
                values.put("url", poi.getUrl());
                values.put("json", poi.getRawData());
                // Anything that is not a Step is stored as "transport".
                values.put("type", poi instanceof Step ? "step" : "transport");
                // Transports get an empty category, so a non-empty category filter in
                // readPointsFromCategory never returns them.
                values.put("category", poi instanceof Step ? ((Step) poi).getCategory().getName() : "");

                // The upsert is keyed on url alone, so a url already stored under another
                // itinerary or trip is moved to this one. "visited" is not in values, so an update
                // keeps the stored flag.
                if (cursor.getCount() > 0) {
                    db.update("points", values, "url=?", new String[]{poi.getUrl()});
                } else {
                    db.insert("points", null, values);
                }

                poisUrls.add(poi.getUrl());

                cursor.close();
            }

            // An empty list means the itinerary has no points any more, so all of its rows are
            // removed.
            if (poisUrls.size() == 0) {
                db.execSQL("DELETE FROM points WHERE itinerary_id=?", new String[]{itineraryId});

            } else {
                //Now we have to "clean" the database from points that aren't in our list anymore
                String[] deleteArgs = new String[poisUrls.size() + 1];
                // Argument order matches the query: the itinerary id first, then one URL per
                // placeholder. With 2 URLs this gives "... NOT IN(?,?)" and the args [itineraryId,
                // url1, url2].
                deleteArgs[0] = itineraryId;

                for (int i = 0; i < poisUrls.size(); i++) {
                    deleteArgs[i + 1] = poisUrls.get(i);
                }

                String query = "DELETE FROM points where itinerary_id=? AND url NOT IN(";

                for (int i = 0; i < poisUrls.size(); i++) {
                    if (i > 0) {
                        query += ",";
                    }
                    query += "?";
                }

                db.execSQL(query + ")", deleteArgs);
            }

            db.close();
        }
    }

    /**
     * Mark the provided step as visited
     *
     * @param context       : context used to call db
     * @param stepUrl       : url of the step we want to change
     * @param visited       : the new visited state
     */
    public static void setVisited(Context context, String stepUrl, boolean visited) {
        synchronized (lock) {
            DbClass helper = new DbClass(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Stored as 1 or 0; readers treat only 1 as visited. No row changes if the url is
            // unknown.
            values.put("visited", visited ? 1 : 0);
            db.update("points", values, "url=?", new String[]{stepUrl});
            db.close();
        }
    }

    /**
     * Used to retrieve all Points of an itinerary from SQLite
     * @param context : context that will be used to run query
     * @param itineraryId : id of itinerary that we want points
     * @return ArrayList<MapPoint> : all POIs that belongs to itinerary
     */
    public static ArrayList<MapPoint> readPointsFromItinerary(Context context, int itineraryId) {
        synchronized (lock) {
            DbClass helper = new DbClass(context);
            SQLiteDatabase db = helper.getWritableDatabase();

            ArrayList<MapPoint> pointsList = new ArrayList<>();

            // Transports and steps of the itinerary are both returned, in the order the rows come
            // back.
            Cursor cursor = db.query("points", new String[]{"json", "visited"}, "itinerary_id=?", new String[]{itineraryId + ""}, null, null, null);

            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);

                    try {
                        // A row whose stored JSON cannot be parsed is logged and skipped.
                        JSONObject poiJson = new JSONObject(cursor.getString(cursor.getColumnIndex("json")));

                        try {
                            // step_type tells transports apart from steps
                            if (poiJson.has("step_type") && poiJson.getString("step_type").equals("transport")) {
                                pointsList.add(Transport.parse(poiJson));
                            } else {
                                // Only steps carry the visited flag; transports are returned
                                // without it.
                                Step step = Step.parse(poiJson);
                                if(step != null) {
                                    step.setVisited(cursor.getInt(cursor.getColumnIndex("visited")) == 1);
                                }
                                pointsList.add(step);
                            }
                        } catch (JSONException ex) {
                            // unparsable point, skip it
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            cursor.close();

            db.close();
            return pointsList;
        }
    }

    /**
     * Deletes every point of the itinerary, transports included.
     */
    public static void removeStepsOfItinerary(Context context, int itineraryId) {
        synchronized (lock) {
            DbClass helper = new DbClass(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete("points", "itinerary_id=?", new String[]{itineraryId + ""});
            db.close();
        }
    }

    /**
     * @return all points of interest that have been saved for the trip
     */
    public static ArrayList<Step> readTripPois(Context context, String tripUrl) {
        synchronized (lock) {
            DbClass helper = new DbClass(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            ArrayList<Step> poisList = new ArrayList<>();
            // Matches by trip, across all of its itineraries. tripUrl + "" turns a null url into
            // the text "null" instead of passing a null argument.
            Cursor cursor = db.query("points", new String[]{"json,visited"}, "trip_url=?", new String[]{tripUrl + ""}, null, null, null);

            if (cursor.getCount() > 0) {

                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);

                    try {
                        JSONObject poiJson = new JSONObject(cursor.getString(cursor.getColumnIndex("json")));

                        try {
                            // Transports are dropped, so only steps are returned.
                            if (poiJson.has("step_type") && poiJson.getString("step_type").equals("transport")) {
                                //Transport, ignore it
                            } else {
                                Step step = Step.parse(poiJson);
                                if(step != null) {
                                    step.setVisited(cursor.getInt(cursor.getColumnIndex("visited")) == 1);
                                }
                                poisList.add(step);
                            }
                        } catch (JSONException ex) {

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            cursor.close();

            db.close();
            return poisList;
        }
    }

    /**
     * Used to retrieve all POIs of a specific category and that belongs to a trip and from SQLite
     * @param context : context that will be used to run query
     * @param tripUrl : url of trip
     * @param category : category of POI that we want
     * @return ArrayList<MapPoint> : all POIs that belongs to selected trip and are in selected category
     */
    public static ArrayList<MapPoint> readPointsFromCategory(Context context, String tripUrl, String category) {
        synchronized (lock) {
            DbClass helper = new DbClass(context);
            SQLiteDatabase db = helper.getWritableDatabase();

            ArrayList<MapPoint> pointsList = new ArrayList<>();
            Cursor cursor;

            String selection;
            String[] selectionArgs;
            // A null or empty category disables the filter: every point of the trip is returned,
            // transports included.
            if(category == null || category.equals("")) {
                selection = "trip_url=?";
                selectionArgs = new String[] {tripUrl};
            } else {
                selection = "trip_url=?" + " AND category=?";
                selectionArgs = new String[] {tripUrl, category};
            }
            cursor = db.query("points", new String[]{"json", "visited"}, selection, selectionArgs, null, null, null);

            if (cursor.getCount() > 0) {

                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);

                    try {
                        JSONObject poiJson = new JSONObject(cursor.getString(cursor.getColumnIndex("json")));

                        try {
                            // step_type tells transports apart from steps
                            if (poiJson.has("step_type") && poiJson.getString("step_type").equals("transport")) {
                                pointsList.add(Transport.parse(poiJson));
                            } else {
                                Step step = Step.parse(poiJson);
                                if(step != null) {
                                    step.setVisited(cursor.getInt(cursor.getColumnIndex("visited")) == 1);
                                }
                                pointsList.add(step);
                            }
                        } catch (JSONException ex) {
                            // unparsable point, skip it
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            cursor.close();

            db.close();
            return pointsList;
        }
    }

    /**
     * Used to retrieve a POI from SQLite
     * @param context : context that wil be used to run query
     * @param poiUrl : url of the POI that we want
     * @return MapPoint : map point for provided url, null if it doesn't exist
     */
    public static MapPoint readPointFromUrl(Context context, String poiUrl) {
        synchronized (lock) {
            DbClass helper = new DbClass(context);
            SQLiteDatabase db = helper.getWritableDatabase();

            MapPoint point = null;

            // Only the first matching row is read; saving upserts by url, so there is normally
            // one.
            Cursor cursor = db.query("points", new String[]{"json", "visited"}, "url=?", new String[]{poiUrl}, null, null, null);

            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);

                try {
                    JSONObject poiJson = new JSONObject(cursor.getString(cursor.getColumnIndex("json")));
                    // point stays null when the url is unknown or its JSON cannot be parsed.
                    try {
                        if (poiJson.has("step_type") && poiJson.getString("step_type").equals("transport")) {
                            point = Transport.parse(poiJson);
                        } else {
                            point = Step.parse(poiJson);
                            if(point != null) {
                                ((Step)point).setVisited(cursor.getInt(cursor.getColumnIndex("visited")) == 1);
                            }
                        }
                    } catch (JSONException ex) {
                        // unparsable point, return what we have
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            cursor.close();

            db.close();
            return point;
        }
    }

}
