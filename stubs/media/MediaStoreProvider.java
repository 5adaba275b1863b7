/*
 * Stand-in for the system's media provider (the media store, authority "media"), which Robolectric
 * does not have. It keeps the images and video rows (_id, _data, bucket_id, bucket_display_name,
 * datetaken) in SQLite and answers query, insert and delete on MediaStore.Images.Media and
 * MediaStore.Video.Media EXTERNAL_CONTENT_URI. Like the device, an insert that names only _data
 * gets its bucket from the file's folder. A test or the start example registers it under
 * "media", e.g. Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
package media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    static final int IMAGES = 1;
    static final int VIDEO = 2;
    static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/images/media", IMAGES);
        MATCHER.addURI("media", "external/video/media", VIDEO);
    }

    SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "external.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : new String[]{"images", "video"}) {
                    db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                            + " bucket_id TEXT, bucket_display_name TEXT, datetaken INTEGER)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    static String table(Uri uri) {
        // Only the two collection URIs match, so a single-row URI such as external/images/media/5
        // throws here, while the device's provider answers it.
        switch (MATCHER.match(uri)) {
            case IMAGES:
                return "images";
            case VIDEO:
                return "video";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** The device fills the bucket of a new file from its folder: id from the folder path, name from the folder. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String data = row.getAsString(MediaStore.MediaColumns.DATA);
        if (data != null && !row.containsKey(MediaStore.MediaColumns.BUCKET_ID)) {
            File folder = new File(data).getParentFile();
            row.put(MediaStore.MediaColumns.BUCKET_ID, String.valueOf(folder.getPath().toLowerCase(Locale.ROOT).hashCode()));
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, folder.getName());
        }
        long id = helper.getWritableDatabase().insert(table(uri), null, row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The device's provider also deletes the media file when it deletes its row; this stub
        // drops only the rows.
        return helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    /** The app never updates or asks a type; ContentProvider requires both. */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update is not used by the app");
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("getType is not used by the app");
    }
}
