/*
 * Maps Store values to and from the store table. Each store is keyed by a text id and holds a type
 * and a latitude/longitude pair stored as REAL. createTable seeds one row per data line of the
 * seed file, using the same toContentValues that turns a Store into a row. The reads are SQLBrite
 * queries that re-emit when the table changes, and fromCursor turns each row back into a Store.
 */
package com.valneza.RedLight.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.Dao;
import com.valneza.RedLight.R;
import com.valneza.RedLight.data.model.Store;

import java.util.List;

import rx.Observable;

/**
 * The stores with a geofence. Seeded from res/raw/stores.csv when the database is created.
 */
public class StoreDao extends Dao {

    static final String TABLE = "store";
    static final String ID = "id";
    static final String TYPE = "type";
    static final String LATITUDE = "latitude";
    static final String LONGITUDE = "longitude";

    public StoreDao() {
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE " + TABLE + " ("
                + ID + " TEXT PRIMARY KEY NOT NULL, "
                + TYPE + " TEXT NOT NULL, "
                + LATITUDE + " REAL NOT NULL, "
                + LONGITUDE + " REAL NOT NULL)");
        // id, type, latitude, longitude
        for (String[] row : SeedFile.rows(R.raw.stores)) {
            // Fields are taken by position. A malformed coordinate throws NumberFormatException,
            // and a repeated id makes insertOrThrow throw; either one aborts database creation.
            Store store = Store.create(row[0], row[1], Double.parseDouble(row[2]), Double.parseDouble(row[3]));
            database.insertOrThrow(TABLE, null, toContentValues(store));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Observable<List<Store>> getAllStores() {
        // id is TEXT, so the order is by text: "10" comes before "9".
        return rawQuery(TABLE, "SELECT * FROM " + TABLE + " ORDER BY " + ID)
                .run()
                .mapToList(StoreDao::fromCursor);
    }

    /**
     * Emits nothing until a store with that id exists.
     */
    public Observable<Store> getStoreFromId(String id) {
        return rawQuery(TABLE, "SELECT * FROM " + TABLE + " WHERE " + ID + " = ?")
                .args(id)
                .run()
                .mapToOne(StoreDao::fromCursor);
    }

    /**
     * Columns are found by name, so the column order of SELECT * does not matter.
     */
    static Store fromCursor(Cursor cursor) {
        return Store.create(
                cursor.getString(cursor.getColumnIndexOrThrow(ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(TYPE)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(LATITUDE)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(LONGITUDE)));
    }

    static ContentValues toContentValues(Store store) {
        ContentValues values = new ContentValues();
        values.put(ID, store.id());
        values.put(TYPE, store.type());
        values.put(LATITUDE, store.latitude());
        values.put(LONGITUDE, store.longitude());
        return values;
    }
}
