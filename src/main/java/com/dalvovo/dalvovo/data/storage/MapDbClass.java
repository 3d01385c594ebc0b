/*
 * Each time it is built, its constructor deletes the app database stored under the Mapbox offline
 * name; onCreate and onUpgrade do nothing, so it defines no schema.
 */
package com.dalvovo.dalvovo.data.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MapDbClass extends SQLiteOpenHelper {

    private static final String DBNAME = "com.mapbox.mapboxsdk.offline-mapbox.streets";
    private static final int DATABASE_VERSION = 3;

    public MapDbClass(Context ctx){
        super(ctx, DBNAME, null, DATABASE_VERSION);
        // The delete runs as soon as the object is built, before any database is opened, and
        // returns false when no such file exists.
        ctx.deleteDatabase(DBNAME);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
