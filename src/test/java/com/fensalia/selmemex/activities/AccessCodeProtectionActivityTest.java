/*
 * Checks the access gate. It covers what the empty form shows, that the right access code and PIN
 * open the main menu and are remembered, that a wrong or empty pair raises an alert and starts
 * nothing, and that the apply button starts an email. setUp boots the host and builds a fresh form
 * for each test. Robolectric gives each test a new application and preferences, so an acceptance
 * stored by one test does not carry into another.
 */
package com.fensalia.selmemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.fensalia.selmemex.AppHost;
import com.fensalia.selmemex.HoChunkApp;
import com.fensalia.selmemex.utils.SharedConstants;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccessCodeProtectionActivityTest {

    private AccessCodeProtectionActivity mActivity;

    @Before
    public void setUp() throws Exception {
        AppHost.boot();
        mActivity = Robolectric.buildActivity(AccessCodeProtectionActivity.class).setup().get();
    }

    /**
     * Fills both fields and presses log in, the steps a user takes; the outcome is read afterwards
     * from started intents, dialogs or preferences.
     */
    private void enter(String code, String pin) {
        ((EditText) mActivity.findViewById(R.id.et_access_code)).setText(code);
        ((EditText) mActivity.findViewById(R.id.et_pin_code)).setText(pin);
        mActivity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void appStartsOnTheAccessCodeForm() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HoChunkApp);
        // Both fields are empty, so visibleTexts reports their hints, followed by the two button
        // labels.
        assertEquals("Access code\nPIN\nLog in\nApply now\n",
                AppHost.visibleTexts(mActivity.getWindow().getDecorView()));
        // With no acceptance stored yet, the form starts nothing on its own.
        assertNull(shadowOf(mActivity).getNextStartedActivity());
    }

    @Test
    public void rightPairOpensMainMenuAndLaterStartsSkipTheForm() throws Exception {
        enter(String.valueOf(HoChunkApp.mAccessCode), String.valueOf(HoChunkApp.mPinCode));
        AppHost.next(mActivity, MainMenuActivity.class);
        // A successful log in leaves the acceptance flag set in preferences.
        assertTrue(mActivity.getPrefs().getBoolean(SharedConstants.Prefs.ACCESS_CODE_ACCEPTED, false));

        // A second form built after acceptance starts the main menu at once, without input, which
        // next checks.
        AccessCodeProtectionActivity again = Robolectric.buildActivity(AccessCodeProtectionActivity.class).setup().get();
        AppHost.next(again, MainMenuActivity.class);
    }

    @Test
    public void wrongOrEmptyPairShowsTheAlert() {
        // The right access code with a wrong PIN must be refused.
        enter(String.valueOf(HoChunkApp.mAccessCode), "0000");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(mActivity.getString(R.string.access_code_and_pin_are_not_valid),
                shadowOf(dialog).getMessage());
        dialog.dismiss();

        // An empty access code with the right PIN gets the same alert as a wrong pair.
        enter("", String.valueOf(HoChunkApp.mPinCode));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        // After both failures no acceptance has been stored.
        assertTrue(!mActivity.getPrefs().getBoolean(SharedConstants.Prefs.ACCESS_CODE_ACCEPTED, false));
    }

    @Test
    public void applyNowSendsTheRequestEmail() {
        mActivity.findViewById(R.id.btn_apply_now).performClick();
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // The recipient and subject both come from string resources, with the recipient carried in
        // the intent's mailto data rather than an extra.
        assertEquals("mailto:" + mActivity.getString(R.string.request_core_email_to), intent.getDataString());
        assertEquals(mActivity.getString(R.string.request_core_email_subject),
                intent.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
