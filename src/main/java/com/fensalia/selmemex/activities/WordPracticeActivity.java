/*
 * Sets up the word practice screen: its layout, plus a header with a back button and the word
 * practice title.
 */
package com.fensalia.selmemex.activities;

import android.os.Bundle;

import com.selmemex.androidinuvialuktunjanth.R;

public class WordPracticeActivity extends DefaultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_practice);

        initBackButton();
        setHeaderTitle(getString(R.string.word_practice_name));
    }
}
