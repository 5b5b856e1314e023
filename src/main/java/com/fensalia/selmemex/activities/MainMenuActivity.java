/*
 * Main menu screen whose right header button switches between login and logout. The button is
 * rebuilt in onResume, so it shows the right label after returning from the login screen.
 */
package com.fensalia.selmemex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selmemex.androidinuvialuktunjanth.R;

public class MainMenuActivity extends DefaultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_menu);

        setHeaderTitle(getString(R.string.welcome));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setHeaderRightButton(getString(isUserInSystem() ? R.string.user_logout : R.string.user_login), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUserInSystem()) {
                    userLogout();
                    // Passing this keeps the same listener, so a later tap checks the state again
                    // and then opens the login screen.
                    setHeaderRightButton(getString(R.string.user_login), this);
                } else {
                    startActivity(new Intent(MainMenuActivity.this, UserLoginActivity.class));
                }
            }
        });
    }
}
