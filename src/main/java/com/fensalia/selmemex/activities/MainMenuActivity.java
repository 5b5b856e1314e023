package com.fensalia.selmemex.activities;

import android.os.Bundle;

import com.selmemex.androidinuvialuktunjanth.R;

/**
 * Opened after a correct access code. Unlike other screens, it sets no back button.
 */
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


    }
}
