/*
 * Serves audio rows from one in-memory SQLite table per volume, chosen by the URI's first path
 * segment, with an id URI adding an _id filter.
 */
package stubs.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for Android's MediaStore audio provider (authority "media"), which Robolectric lacks.
 * It holds only what the app uses: the audio rows of the external and internal volumes
 * ({@code content://media/<volume>/audio/media} and {@code .../media/<id>}), one in-memory SQLite
 * table per volume; genres answer an empty list. Album art has no files: opening it throws
 * FileNotFoundException (ContentProvider's default), so the image loader shows its fallback.
 * Register with {@code Robolectric.setupContentProvider(MediaStoreProvider.class, "media")}.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final int MEDIA = 1, MEDIA_ID = 2, GENRES = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (String volume : new String[]{"external", "internal"}) {
            MATCHER.addURI("media", volume + "/audio/media", MEDIA);
            MATCHER.addURI("media", volume + "/audio/media/#", MEDIA_ID);
            MATCHER.addURI("media", volume + "/audio/genres", GENRES);
            MATCHER.addURI("media", volume + "/audio/genres/#/members", GENRES);
        }
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String volume : new String[]{"external", "internal"}) {
                    db.execSQL("CREATE TABLE " + volume + " (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT,"
                            + " artist TEXT, duration INTEGER, album TEXT, album_id INTEGER, _data TEXT, _size INTEGER,"
                            + " mime_type TEXT, year INTEGER, is_ringtone INTEGER, is_alarm INTEGER,"
                            + " is_notification INTEGER, is_music INTEGER)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) == GENRES) {
            // Genre queries always give an empty cursor here, unlike MediaStore, which lists the
            // device's genres.
            return new MatrixCursor(projection != null ? projection : new String[]{"_id", "name"});
        }
        String[] args = itemArgs(uri, selectionArgs);
        return helper.getReadableDatabase().query(table(uri), projection, itemWhere(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // title_key is just the lowercased title here, whereas MediaStore fills it with a
        // collation key from its own key function.
        if (!row.containsKey("title_key") && row.getAsString("title") != null) {
            row.put("title_key", row.getAsString("title").toLowerCase());
        }
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(table(uri), null, row));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table(uri), values, itemWhere(uri, selection), itemArgs(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table(uri), itemWhere(uri, selection), itemArgs(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The volume's table ("external" or "internal"); throws for a URI this stand-in lacks. */
    private static String table(Uri uri) {
        int match = MATCHER.match(uri);
        if (match != MEDIA && match != MEDIA_ID) throw new IllegalArgumentException("Unknown URI " + uri);
        return uri.getPathSegments().get(0);
    }

    private static String itemWhere(Uri uri, String selection) {
        return MATCHER.match(uri) == MEDIA_ID ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static String[] itemArgs(Uri uri, String[] selectionArgs) {
        return MATCHER.match(uri) == MEDIA_ID
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }
}
