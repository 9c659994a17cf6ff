/*
 * Stores the user in a table whose primary key toContentValues always sets to USER_ID, so the
 * table holds at most one row and every read and update targets that row. fromCursor and
 * toContentValues are the only converters. The date of birth is kept as epoch milliseconds, news
 * and subscribe as 1 or 0, and location as 1, 0 or NULL, so an unset location survives a round
 * trip. Reads are SQLBrite queries that re-emit on table changes. addUser creates or overwrites
 * the row, while update changes it only if it exists.
 */
package com.valneza.RedLight.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hannesdorfmann.sqlbrite.dao.Dao;
import com.valneza.RedLight.data.model.User;

import java.util.Date;

import rx.Observable;

/**
 * The one registered user, kept in a single row.
 */
public class UserDao extends Dao {

    static final String TABLE = "user";
    static final String ID = "_id";
    static final String NAME = "name";
    static final String EMAIL = "email";
    static final String PROVINCE = "province";
    static final String DOB = "dob";
    static final String NEWS = "news";
    static final String WIFISSID = "wifissid";
    static final String WIFI_PWD = "wifi_pwd";
    static final String SUBSCRIBE = "subscribe";
    static final String FACEBOOK = "facebook";
    static final String LOCATION = "location";

    // Every user is written to this row, so adding a user replaces the one before.
    private static final int USER_ID = 1;

    public UserDao() {
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        // Unlike the seeded tables, this one starts empty. Every column except facebook and
        // location is NOT NULL, so a User with a null name, email, province, SSID or password
        // cannot be written.
        database.execSQL("CREATE TABLE " + TABLE + " ("
                + ID + " INTEGER PRIMARY KEY NOT NULL, "
                + NAME + " TEXT NOT NULL, "
                + EMAIL + " TEXT NOT NULL, "
                + PROVINCE + " TEXT NOT NULL, "
                + DOB + " INTEGER NOT NULL, "
                + NEWS + " INTEGER NOT NULL, "
                + WIFISSID + " TEXT NOT NULL, "
                + WIFI_PWD + " TEXT NOT NULL, "
                + SUBSCRIBE + " INTEGER NOT NULL, "
                + FACEBOOK + " TEXT, "
                + LOCATION + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Emits the stored user, or null when there is none, and again whenever it changes.
     */
    public Observable<User> getUser() {
        return rawQuery(TABLE, "SELECT * FROM " + TABLE + " WHERE " + ID + " = ?")
                .args(Integer.toString(USER_ID))
                .run()
                .mapToOneOrDefault(UserDao::fromCursor, null);
    }

    /**
     * Stores the user in place of any user stored before; emits the row id.
     */
    public Observable<Long> addUser(User user) {
        // The id is always USER_ID, and an INTEGER PRIMARY KEY is the row id. So a second addUser
        // replaces row 1 rather than adding row 2, and the emitted id is 1 again.
        return insert(TABLE, toContentValues(user), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Emits the number of rows changed: 0 when no user is stored.
     */
    public Observable<Integer> update(User user) {
        // The values written include _id set to USER_ID, so the row key stays unchanged.
        return update(TABLE, toContentValues(user), ID + " = ?", Integer.toString(USER_ID));
    }

    static User fromCursor(Cursor cursor) {
        // The index is looked up once because it is used twice. isNull must be checked before
        // getInt, because getInt alone cannot tell NULL from 0.
        int locationIndex = cursor.getColumnIndexOrThrow(LOCATION);
        return User.builder()
                .name(cursor.getString(cursor.getColumnIndexOrThrow(NAME)))
                .email(cursor.getString(cursor.getColumnIndexOrThrow(EMAIL)))
                .province(cursor.getString(cursor.getColumnIndexOrThrow(PROVINCE)))
                .dob(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(DOB))))
                .news(cursor.getInt(cursor.getColumnIndexOrThrow(NEWS)) == 1)
                .wifissid(cursor.getString(cursor.getColumnIndexOrThrow(WIFISSID)))
                .wifiPwd(cursor.getString(cursor.getColumnIndexOrThrow(WIFI_PWD)))
                .subscribe(cursor.getInt(cursor.getColumnIndexOrThrow(SUBSCRIBE)) == 1)
                .facebook(cursor.getString(cursor.getColumnIndexOrThrow(FACEBOOK)))
                .location(cursor.isNull(locationIndex) ? null : cursor.getInt(locationIndex) == 1)
                .build();
    }

    static ContentValues toContentValues(User user) {
        ContentValues values = new ContentValues();
        values.put(ID, USER_ID);
        values.put(NAME, user.name());
        values.put(EMAIL, user.email());
        values.put(PROVINCE, user.province());
        // dob must not be null. It is stored as getTime() milliseconds and rebuilt with new Date
        // of the same number in fromCursor.
        values.put(DOB, user.dob().getTime());
        values.put(NEWS, user.news() ? 1 : 0);
        values.put(WIFISSID, user.wifissid());
        values.put(WIFI_PWD, user.wifiPwd());
        values.put(SUBSCRIBE, user.subscribe() ? 1 : 0);
        values.put(FACEBOOK, user.facebook());
        // Location has three states: null is stored as NULL, true as 1 and false as 0, matching
        // the isNull check in fromCursor.
        if (user.location() == null) {
            values.putNull(LOCATION);
        } else {
            values.put(LOCATION, user.location() ? 1 : 0);
        }
        return values;
    }
}
