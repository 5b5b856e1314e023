/*
 * Sets up the video cultural notes screen: its layout, plus a header with a back button and the
 * cultural notes title.
 */
package com.fensalia.selmemex.activities;

import android.os.Bundle;

import com.selmemex.androidinuvialuktunjanth.R;

public class VideoCulturalNotesActivity extends DefaultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cultural_notes);

        initBackButton();
        setHeaderTitle(getString(R.string.video_culture_notes_name));

    }
}
