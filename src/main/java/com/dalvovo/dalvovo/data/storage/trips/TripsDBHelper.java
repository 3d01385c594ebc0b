/*
 * Stores each trip as a JSON text row in the trip table, keyed by id, with a map file name and two
 * flags. with_itineraries marks rows that hold the trip's full details, and downloaded marks trips
 * available offline. saveTrip inserts or updates a row, and setTripAsDownloaded and markAsOnline
 * switch the downloaded flag. The reads filter on one or both flags, while readTrips, tripCount
 * and cleanTrips work on all rows. Each method builds its own DbClass, opens the database and
 * closes it before returning.
 */
package com.dalvovo.dalvovo.data.storage.trips;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvovo.dalvovo.data.entities.Trip;
import com.dalvovo.dalvovo.data.storage.DbClass;
import com.dalvovo.dalvovo.data.storage.DbHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static access to the "trip" table. Every method holds the shared lock while it opens, uses
 * and closes the database.
 */
public class TripsDBHelper extends DbHelper {

    /**
     * Inserts a new trip with downloaded = 0. For an existing row, the update runs only if the new
     * data has itineraries or the stored row has none. Example: a stored row with itineraries and
     * a call with withItineraries false leaves the row as it is.
     */
    public static void saveTrip(Context ctx, String tripJson, String id, String mapUrl, boolean withItineraries ) {
        synchronized (lock) {
            DbClass dbClass = new DbClass(ctx);
            SQLiteDatabase db = dbClass.getWritableDatabase();
            String[] select = {"id", "json", "with_itineraries", "downloaded"};

            // downloaded and with_itineraries are read so the existing row can decide how it is
            // overwritten.
            Cursor c = db.query("trip", select, "id=?", new String[]{id}, null, null, null);

            ContentValues values = new ContentValues();

            values.put("id", id);
            values.put("json", tripJson);
            values.put("map", mapUrl);
            values.put("with_itineraries", withItineraries ? 1 : 0);

            if(c.getCount() > 0) {
                c.moveToFirst();
                // downloaded is put only when it is already 0, so an update never clears a stored
                // 1. A downloaded trip stays downloaded after being saved again.
                if(c.getInt(c.getColumnIndex("downloaded")) == 0) {
                    values.put("downloaded", 0);
                }
                // a trip stored with itineraries is only replaced by another one with itineraries
                if(withItineraries || c.getInt(c.getColumnIndex("with_itineraries")) == 0) {
                    db.update("trip", values, "id=?", new String[]{id});
                }
            } else {
                values.put("downloaded", 0);
                db.insert("trip", null, values);
            }

            c.close();
            db.close();
        }
    }

    public static void setTripAsDownloaded(Context ctx, String id) {
        synchronized (lock) {
            DbClass dbClass = new DbClass(ctx);
            SQLiteDatabase db = dbClass.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("downloaded", "1");

            db.update("trip", values, "id=?", new String[]{id});
            db.close();
        }
    }

    public static Trip readTrip(Context ctx, String id, boolean downloadedOnly) {
        synchronized (lock) {
            DbClass dbClass = new DbClass(ctx);
            SQLiteDatabase db = dbClass.getWritableDatabase();
            String[] select = {"json"};
            // Only rows with full details qualify. downloadedOnly further requires the offline
            // flag.
            String selectSql = "id=? AND with_itineraries = 1";

            if (downloadedOnly) {
                selectSql += " AND downloaded=1";
            }

            Cursor c = db.query("trip", select, selectSql, new String[]{id}, null, null, null);
            Trip t = null;

            if (c.getCount() > 0) {
                c.moveToFirst();
                String jsonTrip = c.getString(c.getColumnIndex("json"));

                try {
                    // If the stored JSON fails to parse, t stays null and the caller gets null,
                    // the same as for a missing row.
                    t = Trip.parse(new JSONObject(jsonTrip));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                c.close();
                db.close();
                return t;
            } else {
                c.close();
                db.close();
                return null;
            }
        }
    }

    public static boolean checkTripDownloaded(Context ctx, String id) {
        synchronized (lock) {
            DbClass dbClass = new DbClass(ctx);
            SQLiteDatabase db = dbClass.getWritableDatabase();

            String[] select = {"json"};
            // Checks only the downloaded flag; with_itineraries is ignored here.
            Cursor c = db.query("trip", select, "id=? AND downloaded = 1", new String[]{id}, null, null, null);

            boolean isDownloaded = c.getCount() > 0;

            c.close();
            db.close();
            return isDownloaded;
        }
    }

    public static boolean checkTripDetails(Context ctx, String id) {
        synchronized (lock) {
            DbClass dbClass = new DbClass(ctx);
            SQLiteDatabase db = dbClass.getWritableDatabase();

            String[] select = {"json"};
            // True only when the stored row holds full details, whatever its download state.
            Cursor c = db.query("trip", select, "id=? AND with_itineraries = 1", new String[]{id}, null, null, null);

            boolean hasTripDetails = c.getCount() > 0;
            c.close();
            db.close();

            return hasTripDetails;
        }
    }

    public static ArrayList<Trip> readTrips(Context ctx) {
        synchronized (lock) {
            ArrayList<Trip> trips = new ArrayList<>();
            DbClass dbClass = new DbClass(ctx);
            SQLiteDatabase db = dbClass.getWritableDatabase();
            String[] select = {"json"};
            Cursor c = db.query("trip", select, null, null, null, null, null);
            Trip t;

            if (c.getCount() > 0) {
                // Returns rows with or without itineraries and in any download state. Rows whose
                // JSON fails to parse are skipped, so the list can be shorter than the row count.
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    String jsonTrip = c.getString(c.getColumnIndex("json"));
                    try {
                        t = Trip.parse(new JSONObject(jsonTrip));
                        trips.add(t);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            c.close();
            db.close();

            return trips;
        }
    }

    public static void removeTrip(Context ctx, String tripId) {
        synchronized (lock) {
            DbClass dbClass = new DbClass(ctx);
            SQLiteDatabase db = dbClass.getWritableDatabase();
            db.delete("trip", "id=?", new String[]{tripId + ""});
            db.close();
        }
    }

    public static void markAsOnline(Context ctx, String tripId) {
        synchronized (lock) {
            DbClass dbClass = new DbClass(ctx);
            SQLiteDatabase db = dbClass.getWritableDatabase();

            ContentValues values = new ContentValues();
            // Clears the offline flag but keeps the row and its JSON.
            values.put("downloaded", 0);
            db.update("trip", values, "id=?", new String[]{tripId + ""});
            db.close();
        }
    }

    public static boolean hasTripsMap(Context ctx, String tripId, String map) {
        synchronized (lock) {
            DbClass dbClass = new DbClass(ctx);
            SQLiteDatabase db = dbClass.getWritableDatabase();

            // Only the last '/'-separated segment is compared against the map column. Example:
            // "tiles/north/a.pack" is compared as "a.pack".
            String[] mapUrl = map.split("/");

            // looks for another trip using the same map file
            String[] select = {"id"};
            // The trip itself is excluded by id, so true means some other row uses the same map
            // file.
            Cursor c = db.query("trip", select, "map=? and id!=?", new String[]{mapUrl[mapUrl.length - 1], tripId + ""}, null, null, null);
            boolean hasMap = c.getCount() > 0;

            c.close();
            db.close();
            return hasMap;
        }
    }

    public static int tripCount(Context context) {
        synchronized (lock) {
            DbClass classDb = new DbClass(context);
            SQLiteDatabase db = classDb.getWritableDatabase();
            // An aggregate without GROUP BY always returns one row, so moveToFirst succeeds and an
            // empty table gives 0.
            String[] select = {"count(1) as num"};

            Cursor c = db.query("trip", select, null, null, null, null, null);

            c.moveToFirst();
            int nb = c.getInt(c.getColumnIndex("num"));
            c.close();

            db.close();
            return nb;
        }
    }

    /**
     * Deletes every row whose id is not in tripsId, binding one placeholder per id. Example: ids
     * [a, b] build "DELETE FROM trip where id NOT IN(?,?)" with arguments a and b, and all other
     * rows are removed.
     */
    public static void cleanTrips(Context context, ArrayList<String> tripsId) {
        synchronized (lock) {
            String[] objects = new String[tripsId.size()];

            DbClass classDb = new DbClass(context);
            SQLiteDatabase db = classDb.getWritableDatabase();
            String query = "DELETE FROM trip where id NOT IN(";

            for (int i = 0; i < tripsId.size(); i++) {
                objects[i] = tripsId.get(i);

                if (i > 0) {
                    query += ",";
                }
                query += "?";
            }

            query += ")";

            db.execSQL(query, objects);
            db.close();
        }
    }
}
