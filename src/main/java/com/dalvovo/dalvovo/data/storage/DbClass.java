/*
 * Opens the app's "dalvovo_trips" SQLite database, which holds trips, itineraries, map points,
 * destinations, categories, conversations and messages, most stored as a key plus raw JSON text.
 * onCreate builds the current schema from the CREATE and ALTER strings below. onUpgrade, from any
 * older version, drops every table that exists and calls onCreate again, so all cached rows are
 * lost when the version rises. The storage helpers build a new DbClass on each call, and
 * getWritableDatabase runs onCreate or onUpgrade when needed.
 */
package com.dalvovo.dalvovo.data.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbClass extends SQLiteOpenHelper {

    /**
     * Raising this makes the next open run onUpgrade, which drops and rebuilds every table.
     */
    private static final int DATABASE_VERSION = 26;
    private static final String DB_NAME = "dalvovo_trips";

    /**
     * One row per trip, keyed by id, with the trip JSON and columns for download state, expert id
     * and map.
     */
    private static final String TRIP_TABLE = "CREATE TABLE trip (`id` VARCHAR(255) PRIMARY KEY," +
            "`json` TEXT," +
            "`downloaded` INT(11)," +
            "`expertId` VARCHAR(255)," +
            "`map` VARCHAR(255));";

    /**
     * One row per map point keyed by its url, linked to a trip by trip_url and to an itinerary by
     * itinerary_id; visited defaults to 0.
     */
    private static final String POINTS_TABLE = "CREATE TABLE points (`url` VARCHAR(255) PRIMARY KEY," +
            "`trip_url` VARCHAR(255)," +
            "`itinerary_id` INT(11)," +
            "`json` TEXT," +
            "`visited` INT(11) DEFAULT 0," +
            "`type` VARCHAR(255)," +
            "`category` VARCHAR(255));";

    private static final String DESTINATION_TABLE = "CREATE TABLE destinations (`url` VARCHAR(255) PRIMARY KEY," +
            "`json` TEXT);";

    private static final String CATEGORIES_TABLE = "CREATE TABLE categories (`url` VARCHAR(255) PRIMARY KEY," +
            "`json` TEXT);";

    /**
     * Applied in onCreate right after the trip table is made, so new rows get with_itineraries = 0
     * unless it is set.
     */
    private static final String TRIP_TABLE_UPDATE = "ALTER TABLE trip ADD COLUMN with_itineraries INT(11) DEFAULT 0";

    private static final String TRIP_ITINERARY = "CREATE TABLE itinerary (`id` VARCHAR(255) PRIMARY KEY," +
            "`json` TEXT);";

    private static final String ALTER_POINTS = "ALTER TABLE points ADD COLUMN category VARCHAR(255)";

    private static final String CONVERSATION_TABLE = "CREATE TABLE conversations (`url` VARCHAR(255) PRIMARY KEY," +
            "`json` TEXT);";

    /**
     * Both conversation columns are added after creation with a default of 0, so rows that omit
     * them read back 0.
     */
    private static final String CONVERSATION_TABLE_UPDATE = "ALTER TABLE conversations ADD COLUMN last_message_date BIGINT DEFAULT 0";

    private static final String CONVERSATION_TABLE_UPDATE_2 = "ALTER TABLE conversations ADD COLUMN pending_messages BIGINT DEFAULT 0";

    /**
     * Messages are keyed by an int id and linked to a conversation through id_conversation.
     */
    private static final String CONVERSATION_MESSAGE_TABLE = "CREATE TABLE messages (`id` int   PRIMARY KEY," +
            "`id_conversation` VARCHAR(255)," +
            "`json` TEXT," +
            "`readed` TINYINT DEFAULT 0);";

    private static final String TRUNCATE_CONVERSATIONS = "DELETE FROM conversations";

    private static final String TRUNCATE_TRIPS = "DELETE FROM trip";

    private static final String TRUNCATE_ITINERARY = "DELETE FROM itinerary";

    private static final String TRUNCATE_DESTINATION = "DELETE FROM destinations";

    private static final String TRUNCATE_MESSAGES = "DELETE FROM messages";

    private static final String DELETE_CATEGORIES_TABLE = "DROP TABLE categories";

    private static final String DELETE_MESSAGES_TABLE= "DROP TABLE messages";

    private static final String DELETE_CONVERSATION_TABLE= "DROP TABLE conversations";

    private static final String DELETE_TRIP_TABLE = "DROP TABLE trip";

    private static final String DELETE_TRIP_ITINERARY= "DROP TABLE itinerary";

    private static final String DELETE_DESTINATION_TABLE= "DROP TABLE destinations";

    private static final String DELETE_POINTS_TABLE = "DROP TABLE points";

    public DbClass(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each ALTER must run after its table exists: TRIP_TABLE_UPDATE after TRIP_TABLE, and both
        // conversation updates after CONVERSATION_TABLE. Moving one earlier fails because the
        // table is not there yet.
        db.execSQL(TRIP_TABLE);
        db.execSQL(TRIP_ITINERARY);
        db.execSQL(DESTINATION_TABLE);
        db.execSQL(CATEGORIES_TABLE);
        db.execSQL(TRIP_TABLE_UPDATE);
        db.execSQL(CONVERSATION_TABLE);
        db.execSQL(CONVERSATION_MESSAGE_TABLE);
        db.execSQL(CONVERSATION_TABLE_UPDATE);
        db.execSQL(POINTS_TABLE);
        db.execSQL(CONVERSATION_TABLE_UPDATE_2);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Each drop is guarded because older schemas may lack some of these tables, and DROP TABLE
        // fails on a missing one.
        if (existTable(sqLiteDatabase, "trip")) {
            sqLiteDatabase.execSQL(DELETE_TRIP_TABLE);
        }
        if (existTable(sqLiteDatabase, "itinerary")) {
            sqLiteDatabase.execSQL(DELETE_TRIP_ITINERARY);

        }
        if (existTable(sqLiteDatabase, "destinations")) {
            sqLiteDatabase.execSQL(DELETE_DESTINATION_TABLE);
        }
        if (existTable(sqLiteDatabase, "categories")) {
            sqLiteDatabase.execSQL(DELETE_CATEGORIES_TABLE);
        }
        if (existTable(sqLiteDatabase, "messages")) {
            sqLiteDatabase.execSQL(DELETE_MESSAGES_TABLE);
        }

        if (existTable(sqLiteDatabase, "conversations")) {
            sqLiteDatabase.execSQL(DELETE_CONVERSATION_TABLE);
        }
        if (existTable(sqLiteDatabase, "points")) {
            sqLiteDatabase.execSQL(DELETE_POINTS_TABLE);
        }
        // oldVersion and newVersion are not read, so every upgrade is the same drop-and-recreate.
        onCreate(sqLiteDatabase);
    }

    /**
     * Method that return a boolean depending of the existence of a table or not
     *
     * @param db        SQLiteDatabase
     * @param tableName String: name of a table
     * @return boolean: true if exist in the base false otherwise
     */
    private boolean existTable(SQLiteDatabase db, String tableName) {
        // sqlite_master has rows for tables and for their indexes with the same tbl_name, and
        // DISTINCT folds them into one, so any row means the table exists.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + tableName + "'", null);
        boolean exists = cursor != null && cursor.getCount() > 0;
        cursor.close();
        return exists;
    }
}
