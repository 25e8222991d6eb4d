/*
 * Serves contact phone rows from an in-memory SQLite table; every method ignores the URI and uses
 * the one phone table, so rows inserted through the resolver are what later queries return.
 */
package messages;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The phone book for tests (Robolectric has no contacts provider): phone entries in an in-memory
 * table with the columns the app reads, queried with the app's selection.
 */
public class PhoneBook extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // The column names are the raw names behind Phone._ID, DISPLAY_NAME, NUMBER (data1) and
        // PHOTO_URI.
        db.execSQL("CREATE TABLE phone (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, photo_uri TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("phone", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("phone", null, values);
        // The new row id is appended to the given URI; SQLiteDatabase.insert gives -1 on failure,
        // which would end up in the URI too.
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public String getType(Uri uri) {
        return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("phone", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("phone", values, selection, selectionArgs);
    }
}
