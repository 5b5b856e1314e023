/*
 * Screen for cultural notes that inflates its layout, adds the shared back button and sets the
 * cultural notes header title.
 */
package com.fensalia.selmemex.activities;

import android.os.Bundle;

import com.selmemex.androidinuvialuktunjanth.R;

public class CulturalNotesActivity extends DefaultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cultural_notes);

        initBackButton();

        setHeaderTitle(getString(R.string.culture_notes_name));
    }
}
