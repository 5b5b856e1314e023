/*
 * Tests the sign-up screen, reached from the main menu through the login screen's register link.
 * submit fills the four fields, taps submit and returns the message of the alert shown. users
 * counts the rows of the user table to tell whether a submit added one. A valid form adds exactly
 * one user, stores a password that does not contain the typed text, and opens a prefilled login
 * screen whose submit logs in. Invalid fields or a known email add no row.
 */
package com.fensalia.selmemex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.fensalia.selmemex.AppHost;
import com.fensalia.selmemex.activities.MainMenuActivity;
import com.fensalia.selmemex.activities.UserLoginActivity;
import com.fensalia.selmemex.activities.UserSignupActivity;
import com.fensalia.selmemex.content.UserColumns;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserSignupFragmentTest {

    private UserSignupActivity mSignup;

    @Before
    public void openSignup() throws Exception {
        MainMenuActivity menu = AppHost.enterApp();
        menu.findViewById(R.id.btn_header_right).performClick();
        UserLoginActivity login = AppHost.next(menu, UserLoginActivity.class);
        login.findViewById(R.id.iv_user_register_now).performClick();
        mSignup = AppHost.next(login, UserSignupActivity.class);
    }

    private String submit(String email, String first, String last, String password) {
        ((TextView) mSignup.findViewById(R.id.et_user_email)).setText(email);
        ((TextView) mSignup.findViewById(R.id.et_user_first_name)).setText(first);
        ((TextView) mSignup.findViewById(R.id.et_user_last_name)).setText(last);
        ((TextView) mSignup.findViewById(R.id.et_user_password)).setText(password);
        mSignup.findViewById(R.id.tv_user_submit).performClick();
        // Each submit is expected to show an AlertDialog, whose message is read from the newest
        // dialog.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private int users() {
        // A null projection selects every column. Only the row count is used, and the cursor is
        // closed before returning.
        Cursor c = mSignup.getContentResolver().query(UserColumns.CONTENT_URI, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void goodFormAddsUserAndOpensLoginFilledIn() {
        // A three-character password is accepted here, while "ab" is rejected below.
        assertEquals(mSignup.getString(R.string.user_added_to_db), submit("ann@example.com", "Ann", "Lee", "abc"));
        assertEquals(1, users());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UserLoginActivity login = AppHost.next(mSignup, UserLoginActivity.class);
        // The login screen's visible texts show the email and password carried over from the
        // sign-up.
        assertEquals("Back\nLog in\nann@example.com\nabc\nSubmit\nSign up\n",
                AppHost.visibleTexts(login.getWindow().getDecorView()));

        // The table keeps no password, and the one typed still logs in.
        Cursor c = mSignup.getContentResolver().query(UserColumns.CONTENT_URI, new String[]{UserColumns.PASSWORD}, null, null, null);
        c.moveToFirst();
        assertFalse(c.getString(0).contains("abc"));
        c.close();
        // Submitting without typing uses the prefilled fields, which must log in as the new user.
        login.findViewById(R.id.tv_user_submit).performClick();
        assertEquals("Welcome, Ann!", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void badFieldsAndKnownEmailShowTheirAlertsAndAddNoUser() {
        // Each call breaks exactly one field and expects that field's alert. No row may be added
        // by any of them.
        assertEquals(mSignup.getString(R.string.user_email_not_valid), submit("ann@example", "Ann", "Lee", "abc"));
        assertEquals(mSignup.getString(R.string.user_first_name_empty), submit("ann@example.com", "", "Lee", "abc"));
        assertEquals(mSignup.getString(R.string.user_last_name_empty), submit("ann@example.com", "Ann", "", "abc"));
        assertEquals(mSignup.getString(R.string.user_pass_not_valid), submit("ann@example.com", "Ann", "Lee", "ab"));
        assertEquals(0, users());

        // A row holding only the email is enough to make the same address count as taken.
        ContentValues cv = new ContentValues();
        cv.put(UserColumns.EMAIL, "ann@example.com");
        mSignup.getContentResolver().insert(UserColumns.CONTENT_URI, cv);
        assertEquals(mSignup.getString(R.string.user_exists), submit("ann@example.com", "Ann", "Lee", "abc"));
        assertEquals(1, users());
        // None of the rejected forms moved on to the login screen.
        assertNull(shadowOf(mSignup).getNextStartedActivity());
    }
}
