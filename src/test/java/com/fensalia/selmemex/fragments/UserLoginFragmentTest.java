/*
 * Tests the login screen reached from the main menu's header button. Before each test, a user
 * whose password is stored as a hash is inserted through the content resolver. submit fills in
 * email and password, taps submit and returns the alert shown. A right pair greets the user,
 * returns to the main menu with that user set, and turns the header button into a log-out toggle.
 * Bad input shows its own alert and starts nothing.
 */
package com.fensalia.selmemex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.fensalia.selmemex.AppHost;
import com.fensalia.selmemex.activities.MainMenuActivity;
import com.fensalia.selmemex.activities.UserLoginActivity;
import com.fensalia.selmemex.content.UserColumns;
import com.fensalia.selmemex.utils.PasswordHash;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserLoginFragmentTest {

    private MainMenuActivity mMenu;
    private UserLoginActivity mLogin;

    @Before
    public void openLogin() throws Exception {
        mMenu = AppHost.enterApp();
        ContentValues cv = new ContentValues();
        cv.put(UserColumns.EMAIL, "ann@example.com");
        // Only the hash is stored, so login has to check the typed password against the hash.
        cv.put(UserColumns.PASSWORD, PasswordHash.create("secret"));
        cv.put(UserColumns.FIRST_NAME, "Ann");
        cv.put(UserColumns.LAST_NAME, "Lee");
        mMenu.getContentResolver().insert(UserColumns.CONTENT_URI, cv);
        Button right = (Button) mMenu.findViewById(R.id.btn_header_right);
        // The header must read "Log in" before anyone has logged in, or the setup fails.
        assertEquals("Log in", right.getText().toString());
        right.performClick();
        mLogin = AppHost.next(mMenu, UserLoginActivity.class);
    }

    private AlertDialog submit(String email, String password) {
        ((TextView) mLogin.findViewById(R.id.et_user_email)).setText(email);
        ((TextView) mLogin.findViewById(R.id.et_user_password)).setText(password);
        mLogin.findViewById(R.id.tv_user_submit).performClick();
        // Takes the newest dialog. Every submit is expected to show an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void rightPairWelcomesUserAndMainMenuLogsOut() {
        AlertDialog dialog = submit("ann@example.com", "secret");
        assertEquals("Welcome, Ann!", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after OK lets the main menu start, and the menu then knows the user.
        shadowOf(Looper.getMainLooper()).idle();
        MainMenuActivity menu = AppHost.next(mLogin, MainMenuActivity.class);
        assertEquals("Ann", menu.getCurrentUser().getFirstName());

        Button right = (Button) menu.findViewById(R.id.btn_header_right);
        assertEquals("Log out", right.getText().toString());
        // Logging out flips the label back and clears the user without leaving the menu. A second
        // tap then opens the login screen again.
        right.performClick();
        assertEquals("Log in", right.getText().toString());
        assertFalse(menu.isUserInSystem());
        right.performClick();
        AppHost.next(menu, UserLoginActivity.class);
    }

    @Test
    public void badEmailEmptyPasswordOrWrongPairShowTheirAlerts() {
        // The cases are: an address with nothing after "@", an empty password, and a password that
        // differs only in case. The third shows the password check is case-sensitive.
        String[][] cases = {{"ann@", "secret"}, {"ann@example.com", ""}, {"ann@example.com", "Secret"}};
        int[] alerts = {R.string.user_email_not_valid, R.string.user_pass_empty, R.string.user_auth_failed};
        for (int i = 0; i < cases.length; i++) {
            AlertDialog dialog = submit(cases[i][0], cases[i][1]);
            assertEquals(mLogin.getString(alerts[i]), shadowOf(dialog).getMessage().toString());
            // Each alert is dismissed before the next submit, so getLatestDialog always returns
            // the alert from the current case.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mLogin.isUserInSystem());
        // None of the three failed submits started another screen.
        assertNull(shadowOf(mLogin).getNextStartedActivity());
    }
}
