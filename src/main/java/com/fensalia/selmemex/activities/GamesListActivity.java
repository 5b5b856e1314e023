/*
 * Screen listing the games, with the shared back button and the game name as header title.
 */
package com.fensalia.selmemex.activities;

import android.os.Bundle;

import com.selmemex.androidinuvialuktunjanth.R;

public class GamesListActivity extends DefaultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_games_list);

        initBackButton();

        setHeaderTitle(getString(R.string.game_name));
    }
}
