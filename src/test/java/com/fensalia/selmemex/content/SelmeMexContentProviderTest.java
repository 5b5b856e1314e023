/*
 * Exercises the app's user content provider through the application's ContentResolver: MIME type,
 * single and bulk inserts, queries with selections, update, delete, and the refusal of an unmapped
 * path. The table starts empty in each test, so the row counts are exact.
 */
package com.fensalia.selmemex.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelmeMexContentProviderTest {

    /**
     * Builds a full user row; only the email and first name vary, so rows are told apart by those
     * two columns.
     */
    private static ContentValues user(String email, String first) {
        ContentValues cv = new ContentValues();
        cv.put(UserColumns.EMAIL, email);
        cv.put(UserColumns.PASSWORD, "secret");
        cv.put(UserColumns.FIRST_NAME, first);
        cv.put(UserColumns.LAST_NAME, "Doe");
        return cv;
    }

    /**
     * Counts the matching user rows and closes the cursor before returning; a null selection
     * counts every row.
     */
    private static int count(ContentResolver cr, String selection, String[] args) {
        Cursor c = cr.query(UserColumns.CONTENT_URI, null, selection, args, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void usersCanBeInsertedQueriedUpdatedAndDeleted() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        assertEquals(UserColumns.CONTENT_TYPE, cr.getType(UserColumns.CONTENT_URI));

        Uri uri = cr.insert(UserColumns.CONTENT_URI, user("ann@example.com", "Ann"));
        // The returned URI ends in the new row's id, which must be positive.
        long id = ContentUris.parseId(uri);
        assertTrue(id > 0);
        assertEquals(2, cr.bulkInsert(UserColumns.CONTENT_URI, new ContentValues[]{
                user("bob@example.com", "Bob"), user("cy@example.com", "Cy")}));
        assertEquals(3, count(cr, null, null));

        // Only the first name is projected, so column 0 holds it.
        Cursor c = cr.query(UserColumns.CONTENT_URI, new String[]{UserColumns.FIRST_NAME},
                UserColumns.ID + " = ?", new String[]{String.valueOf(id)}, null);
        c.moveToFirst();
        assertEquals("Ann", c.getString(0));
        c.close();

        ContentValues change = new ContentValues();
        change.put(UserColumns.FIRST_NAME, "Anna");
        assertEquals(1, cr.update(UserColumns.CONTENT_URI, change, UserColumns.EMAIL + " = ?",
                new String[]{"ann@example.com"}));
        assertEquals(1, count(cr, UserColumns.FIRST_NAME + " = ?", new String[]{"Anna"}));

        // "!= Anna" matches the other two rows, so delete reports 2 and one row is left.
        assertEquals(2, cr.delete(UserColumns.CONTENT_URI, UserColumns.FIRST_NAME + " != ?", new String[]{"Anna"}));
        assertEquals(1, count(cr, null, null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownUriIsRefused() {
        // A path under the provider's authority that it does not map, here /words, must make query
        // throw IllegalArgumentException.
        RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://" + SelmeMexContentProvider.AUTHORITY + "/words"), null, null, null, null);
    }
}
