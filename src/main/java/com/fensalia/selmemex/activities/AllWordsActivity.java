/*
 * Screen for the full word search: it inflates its layout, adds the shared back button and sets
 * the header from the search string.
 */
package com.fensalia.selmemex.activities;

import android.os.Bundle;

import com.selmemex.androidinuvialuktunjanth.R;

public class AllWordsActivity extends DefaultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_all_words);

        initBackButton();

        setHeaderTitle(getString(R.string.main_menu_search));
    }
}
