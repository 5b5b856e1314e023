/*
 * Screen listing categories, with the shared back button and a header taken from the main menu
 * name string.
 */
package com.fensalia.selmemex.activities;

import android.os.Bundle;

import com.selmemex.androidinuvialuktunjanth.R;

public class CategoryListActivity extends DefaultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category_list);

        initBackButton();

        setHeaderTitle(getString(R.string.main_menu_name));
    }
}
