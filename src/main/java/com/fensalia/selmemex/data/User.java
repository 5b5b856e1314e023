/*
 * A mutable holder of a user's id, email and names, filled through setters and read through
 * getters. It does no checks, so until a setter runs the id is 0 and the strings are null.
 */
package com.fensalia.selmemex.data;

/**
 * A row of the users table, without the password.
 */
public class User {

    private int mId;
    private String mEmail;
    private String mFirstName;
    private String mLastName;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }
}
