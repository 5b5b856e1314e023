/*
 * Gate screen that asks for an access code and a PIN before the main menu. On login, both text
 * fields are compared with the fixed numbers on the application class. On a match it stores an
 * accepted flag in the default preferences and opens the main menu; otherwise it shows an alert.
 * Once the flag is stored, later launches open the main menu directly from onCreate. The apply
 * button instead starts an email request built from string resources.
 */
package com.fensalia.selmemex.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.HoChunkApp;
import com.fensalia.selmemex.utils.Logger;
import com.fensalia.selmemex.utils.SharedConstants;

public class AccessCodeProtectionActivity extends DefaultActivity implements View.OnClickListener {

    private EditText mEtAccessCode;
    private EditText mEtPinCode;
    private Button mBtnApplyNow;
    private Button mBtnLogin;
    private TextView tw;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When an earlier login set the flag, the main menu starts at once, but this screen still
        // inflates its layout and wires its buttons below.
        if (getPrefs().getBoolean(SharedConstants.Prefs.ACCESS_CODE_ACCEPTED, false)) {
            startActivity(new Intent(this, MainMenuActivity.class));
        }
        setContentView(R.layout.activity_passcode_protection);
        mEtAccessCode = (EditText) findViewById(R.id.et_access_code);
        mEtPinCode = (EditText) findViewById(R.id.et_pin_code);
        mBtnApplyNow = (Button) findViewById(R.id.btn_apply_now);
        mBtnApplyNow.setOnClickListener(this);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
    }


    /**
     * Check if all inputs are fine.
     */
    private void checkForm() {

        // Both inputs must match exactly as strings: the PIN field must read 5678 and the access
        // field 1234, so spaces, leading zeros or swapped fields fail.
        if ((mEtPinCode.getText().toString().equals(String.valueOf(HoChunkApp.mPinCode)))
                && (mEtAccessCode.getText().toString().equals(String.valueOf(HoChunkApp.mAccessCode)))) {

            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putBoolean(SharedConstants.Prefs.ACCESS_CODE_ACCEPTED, true);
            // commit writes synchronously, so the flag is saved before the main menu starts.
            editor.commit();
            Intent intent = new Intent(this, MainMenuActivity.class);
            startActivity(intent);
        } else {
            standardAlertDialog(R.string.access_code_dialog_title,
                    R.string.access_code_and_pin_are_not_valid, null);
        }
    }

    private void sendEmail() {
        Intent i = new Intent(Intent.ACTION_SENDTO);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.request_core_email_subject));
        // setData clears any type set earlier, so the intent is matched on the mailto scheme,
        // which only email apps handle.
        i.setData(Uri.parse("mailto:" + getString(R.string.request_core_email_to)));
        i.putExtra(Intent.EXTRA_TEXT, getString(R.string.request_core_email_message));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(i);
        } catch (android.content.ActivityNotFoundException ex) {
            Logger.e(ex);
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /***
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply_now:
                sendEmail();
                break;
            case R.id.btn_login:
                checkForm();
                break;
        }
    }
}
