/*
 * Keeps trip categories as rows of url plus raw JSON in the categories table of the DbClass
 * database. On read, it rebuilds TripCategory objects by parsing that JSON. saveCategories
 * replaces the whole table. readCategories returns every row that parses, and readCategory looks
 * up one row by url. Each call builds its own DbClass and closes the database before it returns.
 */
package com.dalvovo.dalvovo.data.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvovo.dalvovo.data.entities.TripCategory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static access to the categories table. Every method holds the shared lock, so these calls
 * never overlap with other helpers that take it.
 */
public class CategoryDBHelper extends DbHelper {

    public static void saveCategories(Context ctx, ArrayList<TripCategory> tripCategories){
        synchronized (lock) {
            DbClass mDatabaseHelper = new DbClass(ctx);
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            // An empty where clause deletes every row, so saving replaces the table rather than
            // merging into it; saving an empty list leaves the table empty.
            db.delete("categories", "", null);
            for (TripCategory cat : tripCategories) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("url", cat.getUrl());
                contentValues.put("json", cat.getRawJSON());
                // url is the primary key, so a second category with the same url is not inserted
                // (insert returns -1 rather than throwing) and the first one stays.
                db.insert("categories", null, contentValues);
            }
            db.close();
        }
    }

    public static ArrayList<TripCategory> readCategories(Context ctx){
        synchronized (lock) {
            DbClass mDatabaseHelper = new DbClass(ctx);
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            // A null selection returns every row, and only the json column is read because parse
            // rebuilds the whole object from it.
            Cursor c = db.query("categories", new String[]{"json"}, null, null, null, null, null);
            ArrayList<TripCategory> res = new ArrayList<>();
            if(c.getCount() > 0) {
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    try {
                        res.add(TripCategory.parse(new JSONObject(c.getString(c.getColumnIndex("json")))));
                    } catch (JSONException e) {
                        // A row whose JSON does not parse is logged and skipped, so the list can
                        // be shorter than the row count.
                        e.printStackTrace();
                    }
                }
            }
            c.close();
            db.close();
            return res;
        }
    }

    public static TripCategory readCategory(String url, Context ctx) throws JSONException {
        synchronized (lock) {
            DbClass mDatabaseHelper = new DbClass(ctx);
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            // url + "" binds a null url as the string "null" instead of binding null.
            Cursor c = db.query("categories", new String[]{"json"}, "url=?", new String[]{url + ""}, null, null, null);
            if(c.getCount() > 0) {
                c.moveToFirst();
                String json = c.getString(c.getColumnIndex("json"));
                // The database and cursor are closed before parsing, so a JSONException from parse
                // reaches the caller after both are closed; when no row matches, the method
                // returns null instead.
                db.close();
                c.close();
                return (TripCategory.parse(new JSONObject(json)));
            }
            db.close();
            c.close();
            return null;
        }
    }
}
