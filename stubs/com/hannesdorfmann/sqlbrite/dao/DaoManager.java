package com.hannesdorfmann.sqlbrite.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.util.LinkedHashSet;
import java.util.Set;

import rx.schedulers.Schedulers;

/**
 * Stand-in for the sqlbrite-dao library's DaoManager (com.hannesdorfmann.sqlbrite:dao, not served).
 * Opens the named SQLite database through an SQLiteOpenHelper wrapped by the served sqlbrite
 * (queries run on the io scheduler), hands the BriteDatabase to every added Dao, and calls
 * Dao.createTable when the database is created and Dao.onUpgrade when its version grows.
 * Only the members the app calls.
 */
public class DaoManager {

    private final Set<Dao> daos;
    private final BriteDatabase db;

    private DaoManager(Builder builder) {
        if (builder.name == null) {
            throw new IllegalArgumentException(
                    "Database name not set. Use Builder.databaseName() to specify a database name");
        }
        if (builder.version == -1) {
            throw new IllegalArgumentException(
                    "Database version not set. Use Builder.version() to specify the database version");
        }
        if (builder.daos.isEmpty()) {
            throw new IllegalArgumentException("No DAO added. Use Builder.add() to register at least one DAO");
        }
        this.daos = builder.daos;

        OpenHelper openHelper = new OpenHelper(builder.context, builder.name, builder.version);
        db = new SqlBrite.Builder().build().wrapDatabaseHelper(openHelper, Schedulers.io());
        for (Dao dao : daos) {
            dao.setSqlBriteDb(db);
        }
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    private class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Dao dao : daos) {
                dao.createTable(db);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (Dao dao : daos) {
                dao.onUpgrade(db, oldVersion, newVersion);
            }
        }
    }

    public static class Builder {
        private final Set<Dao> daos = new LinkedHashSet<>();
        private final Context context;
        private String name;
        private int version = -1;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder databaseName(String name) {
            this.name = name;
            return this;
        }

        public Builder version(int version) {
            this.version = version;
            return this;
        }

        public Builder add(Dao dao) {
            daos.add(dao);
            return this;
        }

        public DaoManager build() {
            return new DaoManager(this);
        }
    }
}
