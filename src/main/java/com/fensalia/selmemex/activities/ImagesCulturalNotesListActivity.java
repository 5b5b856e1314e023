/*
 * Screen listing image cultural notes. It uses the same header title as the image notes screen,
 * plus the shared back button.
 */
package com.fensalia.selmemex.activities;

import android.os.Bundle;

import com.selmemex.androidinuvialuktunjanth.R;

public class ImagesCulturalNotesListActivity extends DefaultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_images_cultural_notes_list);

        initBackButton();

        setHeaderTitle(getString(R.string.images_culture_notes_name));
    }
}
