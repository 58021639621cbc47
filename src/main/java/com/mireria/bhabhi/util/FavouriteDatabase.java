/*
 * Wraps one SQLite table of favourite videos. The helper creates the table on first open;
 * addFavVideo inserts a row, getFavVideo looks rows up by video id, and deleteFavVideo removes
 * them. All five columns hold TEXT.
 */
package com.mireria.bhabhi.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's favourite videos, one row per video.
 */
public class FavouriteDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "favourites";

    public FavouriteDatabase(Context context) {
        super(context, "favourites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key or unique constraint, so adding the same video id twice stores two
        // rows.
        db.execSQL("CREATE TABLE " + TABLE + " (video_id TEXT, title TEXT, published TEXT, views TEXT, channel_type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addFavVideo(String videoId, String title, String published, String views, String channelType) {
        ContentValues values = new ContentValues();
        values.put("video_id", videoId);
        values.put("title", title);
        values.put("published", published);
        values.put("views", views);
        values.put("channel_type", channelType);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public Cursor getFavVideo(String videoId) {
        // Returns an open cursor that the caller must close. An empty cursor means the video is
        // not a favourite.
        return getReadableDatabase().query(TABLE, null, "video_id = ?", new String[]{videoId}, null, null, null);
    }

    public void deleteFavVideo(String videoId) {
        // Removes every row with that id, duplicates included; an unknown id deletes nothing.
        getWritableDatabase().delete(TABLE, "video_id = ?", new String[]{videoId});
    }
}
