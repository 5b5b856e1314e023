/*
 * Screen listing audio cultural notes. It uses the same header title as the single audio note
 * screen and the shared back button.
 */
package com.fensalia.selmemex.activities;

import android.os.Bundle;

import com.selmemex.androidinuvialuktunjanth.R;

public class AudioCulturalNotesListActivity extends DefaultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audio_cultural_notes_list);

        initBackButton();

        setHeaderTitle(getString(R.string.audio_culture_notes_name));
    }
}
