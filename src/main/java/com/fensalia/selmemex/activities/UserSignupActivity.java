/*
 * Sets up the user signup screen: its layout, plus a header with a back button and the signup
 * title.
 */
package com.fensalia.selmemex.activities;

import android.os.Bundle;

import com.selmemex.androidinuvialuktunjanth.R;

public class UserSignupActivity extends DefaultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_signup);

        initBackButton();
        setHeaderTitle(getString(R.string.user_signup));
    }
}
