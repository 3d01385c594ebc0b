/*
 * Stores itineraries as id plus raw JSON in the itinerary table, and hands their steps to
 * MapPointDBHelper. saveItinerary updates the row if the id exists and inserts it otherwise, then
 * saves the steps. readItinerary parses the stored JSON and attaches points read back through
 * MapPointDBHelper. removeItinerary deletes only the itinerary row. Ids are Strings on save but
 * ints on read and remove, where + "" turns 42 into "42" so it matches a row saved as "42".
 */
package com.dalvovo.dalvovo.data.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalvovo.dalvovo.data.entities.Itinerary;

import org.json.JSONException;
import org.json.JSONObject;

public class ItineraryDBHelper extends DbHelper {

    public static void saveItinerary(Context ctx, Itinerary itinerary, String itineraryId, String tripUrl){
        synchronized (lock) {
            DbClass mDatabaseHelper = new DbClass(ctx);
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            // This query only tests whether a row with the id exists, to choose between update and
            // insert.
            Cursor c = db.query("itinerary", new String[]{"id", "json"}, "id=?", new String[]{itineraryId}, null, null, null);
            ContentValues contentValues = new ContentValues();
            contentValues.put("id", itineraryId);
            contentValues.put("json", itinerary.getRawData());
            if (c.getCount() > 0) {
                db.update("itinerary", contentValues, "id=?", new String[]{itineraryId});
            } else {
                db.insert("itinerary", null, contentValues);
            }
            c.close();
            db.close();
            // Steps are saved after this database is closed but still inside the lock; Java
            // monitors are reentrant, so a nested call taking the same lock would not block. Null
            // steps save no points.
            if(itinerary.getSteps() != null)
                MapPointDBHelper.savePointsFromItinerary(ctx, itinerary.getSteps(), itineraryId, tripUrl);
        }
    }

    public static Itinerary readItinerary(Context ctx, int itineraryId){
        synchronized (lock) {
            DbClass mDatabaseHelper = new DbClass(ctx);
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            Cursor c = db.query("itinerary", new String[]{"json"}, "id=?", new String[]{itineraryId + ""}, null, null, null);
            Itinerary it = null;
            if(c.getCount() > 0 ) {
                c.moveToFirst();
                try {
                    Log.e("routepoint", c.getString(c.getColumnIndex("json")));
                    it = Itinerary.parse(new JSONObject(c.getString(c.getColumnIndex("json"))));
                    // Points come from the points table, not from the itinerary JSON.
                    it.setPoints(MapPointDBHelper.readPointsFromItinerary(ctx, itineraryId));
                } catch (JSONException e) {
                    // If parsing fails the result stays null, the same as a missing row; if only
                    // reading the points fails, the parsed itinerary is returned without them.
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    // The rethrown error names the itinerary in its message but keeps the original
                    // stack trace.
                    OutOfMemoryError toThrow = new OutOfMemoryError("Loading itinerary"+itineraryId);
                    toThrow.setStackTrace(e.getStackTrace());
                    throw toThrow;
                }
                db.close();
                c.close();
                return it;
            }else {
                db.close();
                c.close();
                return null;
            }
        }
    }

    public static void removeItinerary(Context ctx, int itineraryId){
        synchronized (lock) {
            DbClass mDatabaseHelper = new DbClass(ctx);
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            // Deletes only the itinerary row; its points live in the points table and are removed
            // separately.
            db.delete("itinerary", "id=?", new String[]{itineraryId + ""});
            db.close();
        }
    }
}
