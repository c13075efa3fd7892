package com.normerio.musicplayervault.audioplayergalleryvault;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Test stand-in for MediaStore's audio table ("media"), which Robolectric does not provide:
 * one SQLite table; rows go in through the ContentResolver.
 */
public class MediaAudioProvider extends ContentProvider {
    SQLiteDatabase db;

    public static MediaAudioProvider register() {
        return Robolectric.setupContentProvider(MediaAudioProvider.class, "media");
    }

    @Override public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, artist, title, _data, _display_name, duration, is_music, title_key)");
        return true;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query("audio", projection, selection, args, null, null, order);
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
}
