package com.valdevan.faceim.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.net.URLConnection;

/**
 * Host side (Robolectric): the phone's photo library, the media store behind the authority
 * "media" (MediaStore.Images.Media and MediaStore.Video.Media), which Robolectric lacks. At start
 * it holds the pictures and videos of the folder that the setting {@value #FOLDER} names (none
 * without it), with their sizes, dates (the file's last change) and dimensions, and a video's
 * length as the host's player reads it (HostVideo). Queries run on a table of those rows, so the
 * columns, terms and order asked for are answered as SQL; an insert adds a row, taking what its
 * values leave out from the file as the phone's scanner does (a file has one row, as on the phone,
 * so a second insert for it throws), and the scanner (ShadowHostMediaScanner) reads a file again
 * into its row.
 */
public class HostMediaStore extends ContentProvider {
    /** System property: the folder whose pictures and videos the library holds. */
    public static final String FOLDER = "host.gallery";
    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _size INTEGER,"
            + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER, mime_type TEXT, title TEXT,"
            + " _display_name TEXT, width INTEGER, height INTEGER, duration INTEGER)";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images " + COLUMNS);
        db.execSQL("CREATE TABLE video " + COLUMNS);
        String folder = System.getProperty(FOLDER);
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                String table = table(file.getName());
                if (file.isFile() && table != null) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                    add(table, values);
                }
            }
        }
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().contains("video") ? "video" : "images";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, add(table(uri), new ContentValues(values)));
    }

    /** Adds a row for the file at the values' _data, filling what they leave out from the file. */
    private long add(String table, ContentValues values) {
        describe(table, values);
        return db.insertOrThrow(table, null, values);
    }

    /**
     * The phone's media scanner (ShadowHostMediaScanner): reads the file at the path again into its
     * row, or a new one, with the type, size and dimensions the file itself has.
     */
    Uri scan(String path) {
        String table = table(path);
        if (table == null) {
            return null;
        }
        Uri library = table.equals("video") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        describe(table, values);
        try (Cursor row = db.query(table, new String[] {"_id"}, "_data=?", new String[] {path}, null, null, null)) {
            if (row.moveToFirst()) {
                db.update(table, values, "_id=?", new String[] {row.getString(0)});
                return ContentUris.withAppendedId(library, row.getLong(0));
            }
        }
        return ContentUris.withAppendedId(library, db.insertOrThrow(table, null, values));
    }

    /** The table of a file by its name: "video", "images", or null for no picture or video. */
    private static String table(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        return type == null ? null : type.startsWith("video/") ? "video" : type.startsWith("image/") ? "images" : null;
    }

    /**
     * Fills what the values leave out from the file at their _data; a picture's type is the one its
     * content has.
     */
    private static void describe(String table, ContentValues values) {
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        long seconds = file.lastModified() / 1000;
        putIfAbsent(values, MediaStore.MediaColumns.SIZE, file.length());
        putIfAbsent(values, MediaStore.MediaColumns.DATE_ADDED, seconds);
        putIfAbsent(values, MediaStore.MediaColumns.DATE_MODIFIED, seconds);
        putIfAbsent(values, MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        if (table.equals("images")) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            if (bounds.outWidth > 0) {
                putIfAbsent(values, MediaStore.MediaColumns.MIME_TYPE, bounds.outMimeType);
                putIfAbsent(values, MediaStore.MediaColumns.WIDTH, bounds.outWidth);
                putIfAbsent(values, MediaStore.MediaColumns.HEIGHT, bounds.outHeight);
            }
        } else if (!values.containsKey(MediaStore.Video.VideoColumns.DURATION)) {
            try {
                HostVideo video = HostVideo.read(file);
                values.put(MediaStore.Video.VideoColumns.DURATION, video.durationMs());
                putIfAbsent(values, MediaStore.MediaColumns.WIDTH, video.width());
                putIfAbsent(values, MediaStore.MediaColumns.HEIGHT, video.height());
            } catch (java.io.IOException e) {
                // a file the player can't read has no length
            }
        }
        putIfAbsent(values, MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(file.getName()));
    }

    private static void putIfAbsent(ContentValues values, String column, Object value) {
        if (!values.containsKey(column) && value != null) {
            values.put(column, String.valueOf(value));
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }
}
