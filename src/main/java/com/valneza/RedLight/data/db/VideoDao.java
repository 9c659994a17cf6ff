/*
 * Stores the videos in one table whose five text columns match Video's properties, fills it once
 * when the table is created and reads it back as Video objects. toContentValues and fromCursor are
 * the two mappings between a Video and a row: the seeding uses the first and getAllVideos the
 * second. A new property needs a column in the CREATE statement and an entry in both mappings.
 */
package com.valneza.RedLight.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.hannesdorfmann.sqlbrite.dao.Dao;
import com.valneza.RedLight.R;
import com.valneza.RedLight.data.model.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The videos of the videos tab. Seeded from res/raw/videos.json (read through Video's Gson type
 * adapter) when the database is created.
 */
public class VideoDao extends Dao {

    static final String TABLE = "video";
    static final String TITLE = "title";
    static final String THUMBNAIL = "thumbnail";
    static final String YOUTUBE_EN = "youtube_en";
    static final String YOUTUBE_FR = "youtube_fr";
    static final String DATE = "date";

    public VideoDao() {
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE " + TABLE + " ("
                + TITLE + " TEXT NOT NULL, "
                + THUMBNAIL + " TEXT NOT NULL, "
                + YOUTUBE_EN + " TEXT NOT NULL, "
                + YOUTUBE_FR + " TEXT NOT NULL, "
                + DATE + " TEXT NOT NULL)");
        // The seed is streamed one array element at a time and not parsed into a list first: each
        // element is read through the Video adapter and inserted at once.
        TypeAdapter<Video> adapter = Video.typeAdapter(new Gson());
        try (JsonReader reader = new JsonReader(SeedFile.open(R.raw.videos))) {
            reader.beginArray();
            while (reader.hasNext()) {
                // insertOrThrow turns a row that breaks a NOT NULL constraint, such as a video
                // with no date, into an SQLException that is not caught here and propagates out of
                // createTable.
                database.insertOrThrow(TABLE, null, toContentValues(adapter.read(reader)));
            }
            reader.endArray();
        } catch (IOException e) {
            // A read or parse failure is turned into an unchecked exception, so it can leave
            // createTable, which declares no IOException.
            throw new IllegalStateException("Unreadable videos seed file", e);
        }
    }

    /**
     * There are no migrations, so a change of schema version leaves the table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Newest first (dates are yyyy-MM-dd). Reads the table on the calling thread.
     */
    public List<Video> getAllVideos() {
        List<Video> videos = new ArrayList<>();
        // Sorting the text column gives date order because each part of yyyy-MM-dd has a fixed
        // width, so a later date is always the greater string. try-with-resources closes the
        // cursor even if mapping a row throws.
        try (Cursor cursor = db.query("SELECT * FROM " + TABLE + " ORDER BY " + DATE + " DESC")) {
            while (cursor.moveToNext()) {
                videos.add(fromCursor(cursor));
            }
        }
        return videos;
    }

    /**
     * Columns are looked up by name, so the order of SELECT * does not matter; a missing column
     * makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    static Video fromCursor(Cursor cursor) {
        return Video.create(
                cursor.getString(cursor.getColumnIndexOrThrow(TITLE)),
                cursor.getString(cursor.getColumnIndexOrThrow(THUMBNAIL)),
                cursor.getString(cursor.getColumnIndexOrThrow(YOUTUBE_EN)),
                cursor.getString(cursor.getColumnIndexOrThrow(YOUTUBE_FR)),
                cursor.getString(cursor.getColumnIndexOrThrow(DATE)));
    }

    /**
     * Uses the same column constants as the CREATE statement, so every NOT NULL column gets a
     * value as long as the Video's getters return non-null.
     */
    static ContentValues toContentValues(Video video) {
        ContentValues values = new ContentValues();
        values.put(TITLE, video.title());
        values.put(THUMBNAIL, video.thumbnail());
        values.put(YOUTUBE_EN, video.youtube_en());
        values.put(YOUTUBE_FR, video.youtube_fr());
        values.put(DATE, video.date());
        return values;
    }
}
