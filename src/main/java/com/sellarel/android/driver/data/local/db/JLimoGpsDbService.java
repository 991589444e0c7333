/*
 * A SQLiteOpenHelper that creates the gps_loc table on the first open and hands out one
 * GpsLocationDao bound to itself. The column names in this schema must match those that
 * GpsLocationDao reads and writes.
 */
package com.sellarel.android.driver.data.local.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sellarel.android.driver.data.local.dao.GpsLocationDao;

import javax.inject.Inject;

/**
 * The local GPS database: one table of fixes waiting to be uploaded.
 */
public class JLimoGpsDbService extends SQLiteOpenHelper {
    private static final String DB_NAME = "jlimo_gps.db";
    private static final int DB_VERSION = 1;

    private GpsLocationDao gpsLocationDao;

    @Inject
    public JLimoGpsDbService(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + GpsLocationDao.TABLE + " (" +
                "id TEXT PRIMARY KEY NOT NULL, latitude REAL NOT NULL, longitude REAL NOT NULL, " +
                "accuracy REAL NOT NULL, altitude REAL NOT NULL, speed REAL NOT NULL, bearing REAL NOT NULL, " +
                "provider TEXT, time INTEGER NOT NULL, uploaded INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, with any fixes not yet uploaded, and then recreates
        // it empty.
        db.execSQL("DROP TABLE IF EXISTS " + GpsLocationDao.TABLE);
        onCreate(db);
    }

    /**
     * synchronized, so that concurrent first calls still create only one DAO per helper.
     */
    public synchronized GpsLocationDao getGpsLocationDao() {
        if (gpsLocationDao == null) {
            gpsLocationDao = new GpsLocationDao(this);
        }
        return gpsLocationDao;
    }
}
