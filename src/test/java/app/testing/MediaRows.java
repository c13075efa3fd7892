package app.testing;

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
 * Test stand-in for the device's MediaStore ("media"), for every picker's tests: one files table;
 * the images, audio and video URIs see only their media type's rows; selections are strict as on
 * Android 10+; deleting a row deletes its file, as Android does.
 */
public class MediaRows extends ContentProvider {
    SQLiteDatabase db;

    public static MediaRows register() {
        return Robolectric.setupContentProvider(MediaRows.class, "media");
    }

    /** Indexes a file the test has written, under the given album (bucket) name and time. */
    public void add(File file, String mime, String bucket, long time) {
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", file.getName());
        row.put("_size", file.length());
        row.put("mime_type", mime);
        row.put("media_type", mime.startsWith("image") ? 1 : mime.startsWith("audio") ? 2 : mime.startsWith("video") ? 3 : 0);
        row.put("bucket_display_name", bucket);
        row.put("date_added", time);
        row.put("datetaken", time);
        insert(MediaStore.Files.getContentUri("external"), row);
    }

    /** How many rows the URI sees. */
    public int count(Uri uri) {
        try (Cursor rows = query(uri, null, null, null, null)) {
            return rows.getCount();
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT, parent INTEGER,"
                + " bucket_display_name TEXT, _size INTEGER, mime_type TEXT, media_type INTEGER, duration INTEGER,"
                + " date_added INTEGER, datetaken INTEGER, artist TEXT, is_music INTEGER, title_key TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        builder.setStrict(true);
        if (mediaType(uri) > 0) {
            builder.appendWhere("media_type = " + mediaType(uri));
        }
        return builder.query(db, projection, selection, args, null, null, sort);
    }

    static int mediaType(Uri uri) {
        String type = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
        return type.equals("images") ? 1 : type.equals("audio") ? 2 : type.equals("video") ? 3 : 0;
    }

    /** A row put in through an images, audio or video URI is of that media type. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!values.containsKey("media_type")) {
            values.put("media_type", mediaType(uri));
        }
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
