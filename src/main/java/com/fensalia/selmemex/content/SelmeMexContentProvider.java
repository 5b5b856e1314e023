/*
 * Serves a single users table from a local SQLite database through the Android ContentProvider
 * interface. The constructor registers the one URI path this provider answers to, and onCreate
 * opens the database through the nested open helper. Each read or write then runs the URI through
 * the matcher before touching USERS_TABLE. Writes notify the content resolver, so cursors that
 * query has bound to the same URI can reload. bulkInsert wraps repeated insert calls in one
 * transaction and sends a single change notification for the whole batch.
 */
package com.fensalia.selmemex.content;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class SelmeMexContentProvider extends ContentProvider {
    public static final String DATABASE_NAME = "main";
    /**
     * Raising this value makes the open helper call onUpgrade, which drops and rebuilds the users
     * table and discards the rows stored in it.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String USERS_TABLE = "USERS_TABLE";
    public static final String AUTHORITY = "com.selmemex.androidmuskogeecreekdraft.languagepalprovider";
    public static final String DATABASE_AUTHORITY_USERS = "users";
    /**
     * Opened once in onCreate and shared by every operation. bulkInsert opens its transaction on
     * this same connection, which is how insertUser can tell that it is running inside a batch.
     */
    private SQLiteDatabase mDb;

    private static final int TYPE_USERS = 0;

    /**
     * Unregistered URIs match as UriMatcher.NO_MATCH. For those, delete and update return -1,
     * while getType, insert and query throw IllegalArgumentException.
     */
    private UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static class DatabaseOpenHelper extends SQLiteOpenHelper {

        public DatabaseOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Column names here must stay in step with the constants in UserColumns. The
            // autoincrementing id is the value that insertUser appends to the item URI.
            String CREATE_USERS_TABLE = "CREATE TABLE " + USERS_TABLE + " ("
                    + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "email STRING, "
                    + "password STRING, "
                    + "first_name STRING, "
                    + "last_name STRING, "
                    + "updated_at DATETIME, "
                    + "created_at DATETIME);";
            db.execSQL(CREATE_USERS_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrades do not migrate data: the old table and all its rows are dropped, then the
            // table is recreated with the current schema.
            db.execSQL("DROP TABLE IF EXISTS " + USERS_TABLE);
            onCreate(db);
        }
    }

    public SelmeMexContentProvider() {
        // Only the exact path "users" is registered, so a URI with an id appended, such as
        // .../users/7, does not match.
        mUriMatcher.addURI(AUTHORITY, DATABASE_AUTHORITY_USERS, TYPE_USERS);

    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int result = 0;
        // A null array inserts nothing and returns 0, but observers are still notified.
        if (values == null) {
            getContext().getContentResolver().notifyChange(uri, null);
        } else {
            try {
            mDb.beginTransaction(); //execute all queries in one transaction
                for (int i = 0; i < values.length; i++) {
                    // While this transaction is open, insertUser skips its per-row notification.
                    // The single notifyChange in finally covers the whole batch. Only rows
                    // inserted are counted: a row ignored on a conflict gives no URI.
                    if (insert(uri, values[i]) != null) {
                        result++;
                    }
                }
                mDb.setTransactionSuccessful(); //do commit
            } finally { //we have to call endTransaction if all is done or got an error
                mDb.endTransaction();
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // -1 marks an unrecognised URI. A matched delete returns SQLite's row count, which is 0
        // when no row fits the selection.
        int result = -1;
        switch (mUriMatcher.match(uri)) {
            case TYPE_USERS :
                // A null selection deletes every row in the table.
                result = mDb.delete(USERS_TABLE, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        int match = mUriMatcher.match(uri);
        switch (match) {
            case TYPE_USERS:
                return UserColumns.CONTENT_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A null values argument is replaced by an empty ContentValues before insertion.
        ContentValues cv = values;
        if (cv == null) {
            cv = new ContentValues();
        }
        int match = mUriMatcher.match(uri);
        return insertType(uri, match, cv);
    }

    private Uri insertType(Uri uri, int match, ContentValues values) {
        switch (match) {
            case TYPE_USERS:
                return insertUser(uri, values);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private Uri insertUser(Uri uri, ContentValues values) {

        // With CONFLICT_IGNORE, a row that breaks a constraint is skipped and -1 comes back
        // instead of an exception; that -1 leaves the result null.
        long rowID = mDb.insertWithOnConflict(USERS_TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);

        //If record is added successfully
        Uri resultUri = null;
        if(rowID >= 0) {
            resultUri = ContentUris.appendId(UserColumns.CONTENT_URI
                  .buildUpon(), rowID).build();
            // The third argument of notifyChange also asks the resolver to request a sync for this
            // change.
            if (!mDb.inTransaction()) {
                getContext().getContentResolver().notifyChange(resultUri, null, true);
            }
        }
        return resultUri;
    }

    @Override
    public boolean onCreate() {
        DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(getContext());
        // On first run this call triggers the helper's onCreate, and after a version change its
        // onUpgrade.
        mDb = dbHelper.getWritableDatabase();
        return mDb != null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
          String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        int uriType = mUriMatcher.match(uri);
        switch (uriType) {
            case TYPE_USERS:
                queryBuilder.setTables(USERS_TABLE);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // No grouping or having clauses are used; projection, selection, selection arguments and
        // sort order pass straight through.
        Cursor c = queryBuilder.query(mDb, projection, selection,
              selectionArgs, null, null, sortOrder);
        // Binding the cursor to the requested URI lets the notifyChange calls in delete, update
        // and bulkInsert signal it to reload.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
          String[] selectionArgs) {
        // -1 marks an unrecognised URI; otherwise the result is the number of rows SQLite updated.
        int result = -1;
        switch (mUriMatcher.match(uri)) {
            case TYPE_USERS:
                result = mDb.update(USERS_TABLE, values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
        }
        return result;
    }

}
