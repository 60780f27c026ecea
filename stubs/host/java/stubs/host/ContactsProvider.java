/*
 * Serves contact and phone rows from one in-memory SQLite table, which insert and update write and
 * both query views read.
 */
package stubs.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Stand-in for Android's contacts provider (authority "com.android.contacts"), which Robolectric
 * lacks. It holds only what the app uses: one in-memory SQLite table of contacts with name, number
 * and custom ringtone. {@code content://com.android.contacts/contacts} (and {@code /<id>}) has the
 * columns _id, display_name, custom_ringtone, and its insert also takes the number as "number";
 * {@code content://com.android.contacts/data/phones} (Phone.CONTENT_URI) answers _id, contact_id,
 * display_name, data1 (the number) and custom_ringtone.
 * Register with {@code Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts")}.
 */
public class ContactsProvider extends ContentProvider {
    private static final int CONTACTS = 1, CONTACT_ID = 2, PHONES = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("com.android.contacts", "contacts", CONTACTS);
        MATCHER.addURI("com.android.contacts", "contacts/#", CONTACT_ID);
        MATCHER.addURI("com.android.contacts", "data/phones", PHONES);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw (_id INTEGER PRIMARY KEY, display_name TEXT, number TEXT, custom_ringtone TEXT)");
                db.execSQL("CREATE VIEW contacts AS SELECT _id, display_name, custom_ringtone FROM raw");
                db.execSQL("CREATE VIEW phones AS SELECT _id, _id AS contact_id, display_name, number AS data1,"
                        + " custom_ringtone FROM raw");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = MATCHER.match(uri) == PHONES ? "phones" : "contacts";
        checkUri(uri);
        return helper.getReadableDatabase().query(table, projection, itemWhere(uri, selection),
                itemArgs(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkUri(uri);
        // Inserting through the contacts URI adds a row here, unlike the Android contacts
        // provider, which refuses inserts on aggregate contacts; the returned id is the raw
        // table's rowid.
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, helper.getWritableDatabase().insert("raw", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkUri(uri);
        return helper.getWritableDatabase().update("raw", values, itemWhere(uri, selection), itemArgs(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Every delete throws here, unlike the Android contacts provider, which deletes the
        // matching contacts.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static void checkUri(Uri uri) {
        if (MATCHER.match(uri) == UriMatcher.NO_MATCH) throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static String itemWhere(Uri uri, String selection) {
        return MATCHER.match(uri) == CONTACT_ID ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static String[] itemArgs(Uri uri, String[] selectionArgs) {
        return MATCHER.match(uri) == CONTACT_ID
                ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }
}
