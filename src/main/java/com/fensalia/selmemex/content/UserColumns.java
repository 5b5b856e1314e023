package com.fensalia.selmemex.content;

import android.net.Uri;

/**
 * Column names must match the USERS_TABLE schema created in SelmeMexContentProvider.
 * CONTENT_URI is the only URI that provider matches.
 */
public interface UserColumns {

    public static final String ID = "id";
    public static final String EMAIL = "email";
    public static final String PASSWORD = "password";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String UPDATED_AT = "updated_at";
    public static final String CREATED_AT = "created_at";

    public static final Uri CONTENT_URI = Uri.parse("content://" + SelmeMexContentProvider.AUTHORITY + "/" + SelmeMexContentProvider.DATABASE_AUTHORITY_USERS);

    /**
     * getType returns this directory type for the users URI.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.selmemex.users";
    public static final String CONTENT_ITEMTYPE = "vnd.android.cursor.item/vnd.selmemex.users";
}
