/*
 * Sets up the user login screen: its layout, plus a header with a back button and the login title.
 */
package com.fensalia.selmemex.activities;

import android.os.Bundle;

import com.selmemex.androidinuvialuktunjanth.R;

public class UserLoginActivity extends DefaultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);

        initBackButton();
        setHeaderTitle(getString(R.string.user_login));
    }
}
