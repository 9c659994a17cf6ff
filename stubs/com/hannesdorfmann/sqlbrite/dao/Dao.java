package com.hannesdorfmann.sqlbrite.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.QueryObservable;

import java.util.Collections;

import rx.Observable;

/**
 * Stand-in for the sqlbrite-dao library's Dao (com.hannesdorfmann.sqlbrite:dao, not served): the
 * base of a data access object. DaoManager hands it the served sqlbrite BriteDatabase; queries,
 * inserts and updates go straight to that database, so queries re-run when their table changes.
 * Only the members the app's DAOs call.
 */
public abstract class Dao {

    /**
     * Builds a query; run() hands it to BriteDatabase.createQuery.
     */
    public class QueryBuilder {

        private final Iterable<String> tables;
        private final String sql;
        private String[] args = new String[0];

        QueryBuilder(Iterable<String> tables, String sql) {
            if (sql == null) {
                throw new NullPointerException("Raw SQL Query Statement is null");
            }
            this.tables = tables;
            this.sql = sql;
        }

        /**
         * The values that replace the "?" placeholders of the statement, in order.
         */
        public QueryBuilder args(String... args) {
            this.args = args;
            return this;
        }

        /**
         * The query emits when subscribed and again each time one of its tables changes.
         */
        public QueryObservable run() {
            return db.createQuery(tables, sql, args);
        }
    }

    protected BriteDatabase db;

    /**
     * Creates this DAO's table. Called once, when the database file is created.
     */
    public abstract void createTable(SQLiteDatabase database);

    /**
     * Called when the database version grows.
     */
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    void setSqlBriteDb(BriteDatabase db) {
        this.db = db;
    }

    /**
     * A raw query on one table; it runs again whenever that table changes.
     */
    protected QueryBuilder rawQuery(String table, String sql) {
        return new QueryBuilder(Collections.singleton(table), sql);
    }

    /**
     * Deferred: the row is inserted when the observable is subscribed; emits the new row id.
     */
    protected Observable<Long> insert(final String table, final ContentValues contentValues,
                                      final int conflictAlgorithm) {
        return Observable.defer(() -> Observable.just(db.insert(table, contentValues, conflictAlgorithm)));
    }

    /**
     * Deferred: the rows are updated when the observable is subscribed; emits the count changed.
     */
    protected Observable<Integer> update(final String table, final ContentValues values,
                                         final String whereClause, final String... whereArgs) {
        return Observable.defer(() -> Observable.just(db.update(table, values, whereClause, whereArgs)));
    }
}
