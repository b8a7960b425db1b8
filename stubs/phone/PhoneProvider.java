package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Stand-in for the phone's own SMS inbox (content://sms/inbox) and call log
 * (content://call_log/calls), which Robolectric does not have. Each authority is one SQLite table,
 * named after it, with the columns the app reads. Not part of the app: the launcher and the tests
 * register it.
 */
public class PhoneProvider extends ContentProvider {

    private SQLiteDatabase db;

    /** Registers the stand-in for both authorities, as the phone has them. */
    public static void register() {
        Robolectric.setupContentProvider(PhoneProvider.class, "sms");
        Robolectric.setupContentProvider(PhoneProvider.class, "call_log");
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, body TEXT, date INTEGER)");
        db.execSQL("CREATE TABLE call_log (_id INTEGER PRIMARY KEY, number TEXT, type INTEGER,"
                + " date INTEGER, duration INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return db.query(uri.getAuthority(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(uri.getAuthority(), null, values));
    }

    @Override
    public String getType(Uri uri) {
        // Gives null, whereas the phone's providers return a MIME type.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
