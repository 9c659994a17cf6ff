/*
 * Maps City values to and from the city table. Reads are SQLBrite queries that re-emit whenever
 * the table changes. createTable builds the table and inserts one row per seed line, with every
 * follow flag (light, glass, video, custom) off. fromCursor and toContentValues are the two
 * converters that every read and write goes through, storing each boolean as 1 or 0. addAll and
 * update write whole rows back, so any change to a flag goes through them.
 */
package com.valneza.RedLight.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.Dao;
import com.squareup.sqlbrite.BriteDatabase;
import com.valneza.RedLight.R;
import com.valneza.RedLight.data.model.City;

import java.util.List;

import rx.Observable;

/**
 * The cities and countries that can be followed, with what each one is followed for. Seeded from
 * res/raw/cities.csv when the database is created.
 */
public class CityDao extends Dao {

    /**
     * Queries pass TABLE as their table name, so SQLBrite knows which writes must re-run them.
     */
    static final String TABLE = "city";
    static final String CODE = "code";
    static final String KEY = "key";
    static final String NAME_EN = "name_en";
    static final String NAME_FR = "name_fr";
    static final String TEAM_ID = "team_id";
    static final String COUNTRY = "country";
    static final String SOUND = "sound";
    static final String LIGHT = "light";
    static final String GLASS = "glass";
    static final String VIDEO = "video";
    static final String CUSTOM = "custom";

    // Countries first, then cities, each by English name.
    private static final String ORDER = " ORDER BY " + COUNTRY + " DESC, " + NAME_EN;

    public CityDao() {
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE " + TABLE + " ("
                + CODE + " INTEGER PRIMARY KEY NOT NULL, "
                + KEY + " TEXT NOT NULL, "
                + NAME_EN + " TEXT NOT NULL, "
                + NAME_FR + " TEXT NOT NULL, "
                + TEAM_ID + " TEXT NOT NULL, "
                + COUNTRY + " INTEGER NOT NULL DEFAULT 0, "
                + SOUND + " TEXT NOT NULL, "
                + LIGHT + " INTEGER NOT NULL DEFAULT 0, "
                + GLASS + " INTEGER NOT NULL DEFAULT 0, "
                + VIDEO + " INTEGER NOT NULL DEFAULT 0, "
                + CUSTOM + " INTEGER NOT NULL DEFAULT 0)");
        // code, key, name_en, name_fr, team_id, country (1 or 0), sound
        for (String[] row : SeedFile.rows(R.raw.cities)) {
            // Fields are taken by position from each data row. A row with fewer than seven fields
            // throws ArrayIndexOutOfBoundsException, and a non-numeric code throws
            // NumberFormatException. Either one aborts table creation. The country flag is true
            // only for the exact text "1", so "yes" or "true" become false.
            City city = City.builder()
                    .code(Integer.parseInt(row[0]))
                    .key(row[1])
                    .nameEn(row[2])
                    .nameFr(row[3])
                    .teamId(row[4])
                    .country("1".equals(row[5]))
                    .sound(row[6])
                    .light(false)
                    .glass(false)
                    .video(false)
                    .custom(false)
                    .build();
            // code is the primary key, so two seed rows with the same code make insertOrThrow
            // throw and fail database creation.
            database.insertOrThrow(TABLE, null, toContentValues(city));
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Observable<List<City>> getAllCities() {
        return rawQuery(TABLE, "SELECT * FROM " + TABLE + ORDER)
                .run()
                .mapToList(CityDao::fromCursor);
    }

    public Observable<List<City>> getCountryCities() {
        // Flags are stored as 1 or 0, so the argument "1" selects the countries. getCitiesForLight
        // below uses the same pattern.
        return rawQuery(TABLE, "SELECT * FROM " + TABLE + " WHERE " + COUNTRY + " = ?" + ORDER)
                .args("1")
                .run()
                .mapToList(CityDao::fromCursor);
    }

    public Observable<List<City>> getCitiesForLight() {
        return rawQuery(TABLE, "SELECT * FROM " + TABLE + " WHERE " + LIGHT + " = ?" + ORDER)
                .args("1")
                .run()
                .mapToList(CityDao::fromCursor);
    }

    /**
     * Emits null when no city has that code, so a blocking read never waits forever.
     */
    public Observable<City> getCity(int code) {
        return rawQuery(TABLE, "SELECT * FROM " + TABLE + " WHERE " + CODE + " = ?")
                .args(Integer.toString(code))
                .run()
                .mapToOneOrDefault(CityDao::fromCursor, null);
    }

    /**
     * Emits nothing until a city with that team id exists.
     */
    public Observable<City> getCityForTeamId(String teamId) {
        // team_id is not unique, so LIMIT 1 keeps mapToOne from meeting several rows.
        return rawQuery(TABLE, "SELECT * FROM " + TABLE + " WHERE " + TEAM_ID + " = ? LIMIT 1")
                .args(teamId)
                .run()
                .mapToOne(CityDao::fromCursor);
    }

    /**
     * Inserts the cities or replaces those with the same code, in one transaction; emits how many
     * were written.
     */
    public Observable<Integer> addAll(List<City> cities) {
        // defer runs the transaction only on subscription, and again on each new subscription.
        return Observable.defer(() -> {
            int count = 0;
            BriteDatabase.Transaction transaction = db.newTransaction();
            try {
                for (City city : cities) {
                    // With CONFLICT_REPLACE a row with an existing code is replaced, not rejected,
                    // and -1 marks a failed insert. For example, three cities with one code
                    // already present all count, and 3 is emitted.
                    if (db.insert(TABLE, toContentValues(city), SQLiteDatabase.CONFLICT_REPLACE) != -1) {
                        count++;
                    }
                }
                // If an insert throws, this line is skipped, so end() rolls back every row and the
                // exception reaches the subscriber. SQLBrite notifies queries when the transaction
                // ends, not once per row.
                transaction.markSuccessful();
            } finally {
                transaction.end();
            }
            return Observable.just(count);
        });
    }

    /**
     * Writes every column of the city with the same code; emits the number of rows changed.
     */
    public Observable<Integer> update(City city) {
        // Rows are matched on code, and code is also among the values written, so the key never
        // changes. The result is 0 when no city has that code.
        return update(TABLE, toContentValues(city), CODE + " = ?", Integer.toString(city.code()));
    }

    /**
     * Columns are found by name, so their order in SELECT * does not matter. Each flag is true
     * only when its stored value is exactly 1.
     */
    static City fromCursor(Cursor cursor) {
        return City.builder()
                .code(cursor.getInt(cursor.getColumnIndexOrThrow(CODE)))
                .key(cursor.getString(cursor.getColumnIndexOrThrow(KEY)))
                .nameEn(cursor.getString(cursor.getColumnIndexOrThrow(NAME_EN)))
                .nameFr(cursor.getString(cursor.getColumnIndexOrThrow(NAME_FR)))
                .teamId(cursor.getString(cursor.getColumnIndexOrThrow(TEAM_ID)))
                .country(cursor.getInt(cursor.getColumnIndexOrThrow(COUNTRY)) == 1)
                .sound(cursor.getString(cursor.getColumnIndexOrThrow(SOUND)))
                .light(cursor.getInt(cursor.getColumnIndexOrThrow(LIGHT)) == 1)
                .glass(cursor.getInt(cursor.getColumnIndexOrThrow(GLASS)) == 1)
                .video(cursor.getInt(cursor.getColumnIndexOrThrow(VIDEO)) == 1)
                .custom(cursor.getInt(cursor.getColumnIndexOrThrow(CUSTOM)) == 1)
                .build();
    }

    static ContentValues toContentValues(City city) {
        ContentValues values = new ContentValues();
        values.put(CODE, city.code());
        values.put(KEY, city.key());
        values.put(NAME_EN, city.nameEn());
        values.put(NAME_FR, city.nameFr());
        values.put(TEAM_ID, city.teamId());
        values.put(COUNTRY, city.country() ? 1 : 0);
        values.put(SOUND, city.sound());
        values.put(LIGHT, city.light() ? 1 : 0);
        values.put(GLASS, city.glass() ? 1 : 0);
        values.put(VIDEO, city.video() ? 1 : 0);
        values.put(CUSTOM, city.custom() ? 1 : 0);
        return values;
    }
}
