/*
 * Keeps destinations as rows of url plus raw JSON in the destinations table, taking the shared
 * lock for each call. saveDestinations replaces the whole table, readDestinations parses every
 * stored row back into Destination objects, and readDestination fetches one by url. Each call
 * builds its own DbClass and closes the database before returning.
 */
package com.dalvovo.dalvovo.data.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvovo.dalvovo.data.entities.Destination;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static access to the destinations table, using the same shared lock as the other helpers.
 */
public class DestinationDBHelper extends DbHelper {

    public static void saveDestinations(Context ctx, ArrayList<Destination> destinations){
        synchronized (lock) {
            DbClass mDatabaseHelper = new DbClass(ctx);
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            // An empty where clause removes every row, so the saved list fully replaces the old
            // one; an empty list empties the table.
            db.delete("destinations", "", null);
            for (Destination d : destinations) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("url", d.getUrl());
                contentValues.put("json", d.getRawJSON());
                // url is the primary key, so a repeated url fails to insert (insert returns -1, no
                // exception) and the first destination with that url is kept.
                db.insert("destinations", null, contentValues);
            }
            db.close();
        }
    }

    public static ArrayList<Destination> readDestinations(Context ctx){
        synchronized (lock) {
            DbClass mDatabaseHelper = new DbClass(ctx);
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            Cursor c = db.query("destinations", new String[]{"json"}, null, null, null, null, null);
            ArrayList<Destination> res = new ArrayList<>();
            if(c.getCount() > 0) {
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    try {
                        res.add(Destination.parse(new JSONObject(c.getString(c.getColumnIndex("json")))));
                    } catch (JSONException e) {
                        // Rows with JSON that does not parse are logged and left out, so the
                        // result can hold fewer items than rows.
                        e.printStackTrace();
                    }
                }
            }

            c.close();
            db.close();
            return res;
        }
    }

    public static Destination readDestination(String urlDestination, Context ctx) throws JSONException {
        synchronized (lock) {
            DbClass mDatabaseHelper = new DbClass(ctx);
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            // urlDestination + "" binds a null argument as the text "null".
            Cursor c = db.query("destinations", new String[]{"json"}, "url=?", new String[]{urlDestination + ""}, null, null, null);
            if(c.getCount() > 0) {
                c.moveToFirst();
                String json = c.getString(c.getColumnIndex("json"));
                // Both are closed before parsing, so a JSONException from parse is thrown to the
                // caller after cleanup; with no matching row the method returns null.
                db.close();
                c.close();
                return (Destination.parse(new JSONObject(json)));
            }
            db.close();
            c.close();
            return null;
        }
    }


}
