/*
 * Maps GpsLocObj to and from the gps_loc table through the given SQLiteOpenHelper, asking the
 * helper for the database on each call. uploaded is stored as 0 or 1 and time as a long, which the
 * not-uploaded filter, the newest-first ordering and the age cutoff depend on. Every method blocks
 * on disk; GpsLocRepository runs its writes on the io scheduler.
 */
package com.sellarel.android.driver.data.local.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sellarel.android.driver.gps.obj.GpsLocObj;

/**
 * Reads and writes GpsLocObj rows of the local GPS database.
 */
public class GpsLocationDao {
    public static final String TABLE = "gps_loc";

    private final SQLiteOpenHelper helper;

    public GpsLocationDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /** Inserts the fix, replacing a row with the same id. */
    public void insert(GpsLocObj obj) {
        ContentValues values = new ContentValues();
        values.put("id", obj.getId());
        values.put("latitude", obj.getLatitude());
        values.put("longitude", obj.getLongitude());
        values.put("accuracy", obj.getAccuracy());
        values.put("altitude", obj.getAltitude());
        values.put("speed", obj.getSpeed());
        values.put("bearing", obj.getBearing());
        values.put("provider", obj.getProvider());
        values.put("time", obj.getTime());
        values.put("uploaded", obj.isUploaded() ? 1 : 0);
        // CONFLICT_REPLACE makes one call serve both for a new fix and for rewriting an existing
        // one by id, which is how updateOrRemove saves a changed state.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The newest fix not yet uploaded, or null. */
    public GpsLocObj getLatestNotUploaded() {
        // Only rows with uploaded 0 are selected, newest time first, with a limit of 1. The cursor
        // is closed by try-with-resources, also on the null return.
        try (Cursor c = helper.getReadableDatabase().query(TABLE, null, "uploaded = ?", new String[]{"0"},
                null, null, "time DESC", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            // getColumnIndexOrThrow throws on a missing column, so the schema in
            // JLimoGpsDbService.onCreate must keep these names.
            return new GpsLocObj(
                    c.getString(c.getColumnIndexOrThrow("id")),
                    c.getDouble(c.getColumnIndexOrThrow("latitude")),
                    c.getDouble(c.getColumnIndexOrThrow("longitude")),
                    c.getFloat(c.getColumnIndexOrThrow("accuracy")),
                    c.getDouble(c.getColumnIndexOrThrow("altitude")),
                    c.getFloat(c.getColumnIndexOrThrow("speed")),
                    c.getFloat(c.getColumnIndexOrThrow("bearing")),
                    c.getString(c.getColumnIndexOrThrow("provider")),
                    c.getLong(c.getColumnIndexOrThrow("time")),
                    c.getInt(c.getColumnIndexOrThrow("uploaded")) != 0);
        }
    }

    public int deleteById(String id) {
        // Returns the number of rows removed, which is 0 when no row has that id.
        return helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    /** Deletes the fixes taken before the given time (ms since the epoch). */
    public int deleteOlderThan(long time) {
        // The comparison is strict: a fix taken exactly at the given time is kept.
        return helper.getWritableDatabase().delete(TABLE, "time < ?", new String[]{String.valueOf(time)});
    }

    public int count() {
        // queryNumEntries counts every row, uploaded or not, and the long result is narrowed to
        // int.
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE);
    }

    public void deleteAll() {
        helper.getWritableDatabase().delete(TABLE, null, null);
    }
}
