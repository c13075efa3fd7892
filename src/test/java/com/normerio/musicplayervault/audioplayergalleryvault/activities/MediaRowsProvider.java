package com.normerio.musicplayervault.audioplayergalleryvault.activities;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * Test stand-in for the device's MediaProvider ("media"): one files table, audio URIs see the
 * audio rows, strict selections as on Android 10+, and a deleted row deletes its file.
 */
public class MediaRowsProvider extends ContentProvider {
    SQLiteDatabase db;

    public static MediaRowsProvider register() {
        return Robolectric.setupContentProvider(MediaRowsProvider.class, "media");
    }

    /** Indexes a file that the test has written; audio files get media_type 2. */
    public void add(File file, String mime, long dateAdded) {
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_size", file.length());
        row.put("mime_type", mime);
        row.put("media_type", mime.startsWith("audio") ? 2 : 0);
        row.put("date_added", dateAdded);
        insert(MediaStore.Files.getContentUri("external"), row);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " parent INTEGER, _size INTEGER, mime_type TEXT, media_type INTEGER, duration INTEGER, date_added INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        builder.setStrict(true);
        if (uri.getPath().contains("/audio/")) {
            builder.appendWhere("media_type = 2");
        }
        return builder.query(db, projection, selection, args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        try (Cursor rows = db.query("files", new String[]{"_data"}, selection, args, null, null, null)) {
            while (rows.moveToNext()) {
                new File(rows.getString(0)).delete();
            }
        }
        return db.delete("files", selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
