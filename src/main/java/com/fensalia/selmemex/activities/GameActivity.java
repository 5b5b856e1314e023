/*
 * Hosts one game level chosen by the caller. The level name comes from the "level" string extra
 * and is turned into the LEVEL enum. The enum picks both the header title and the fragment added
 * into frag_content. Window focus changes are passed on to that fragment.
 */
package com.fensalia.selmemex.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.fragments.DefaultFragment;
import com.fensalia.selmemex.fragments.GameLevelEasyFragment;
import com.fensalia.selmemex.fragments.GameLevelHardFragment;
import com.fensalia.selmemex.fragments.GameLevelMediumFragment;

public class GameActivity extends DefaultActivity {

    public enum LEVEL {
        EASY,MEDIUM, HARD
    }

    private DefaultFragment mFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game);

        initBackButton();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The extra must be exactly EASY, MEDIUM or HARD. valueOf throws IllegalArgumentException
        // for any other text, and a NullPointerException is thrown when the extras or the value
        // are missing.
        LEVEL level = LEVEL.valueOf(getIntent().getExtras().getString("level"));

        mFrag = null;
        String title = null;
        switch (level) {
            case EASY:
                title = getString(R.string.game_level_easy_fullname);
                mFrag = new GameLevelEasyFragment();
                break;
            case MEDIUM:
                title = getString(R.string.game_level_medium_fullname);
                mFrag = new GameLevelMediumFragment();
                break;
            case HARD:
                title = getString(R.string.game_level_hard_fullname);
                mFrag = new GameLevelHardFragment();
                break;
        }

        setHeaderTitle(title);

        fragmentTransaction.add(R.id.frag_content, mFrag);
        fragmentTransaction.commit();
    }

    /**
     * mFrag is set in onCreate, which runs before the window can gain focus, so it is non-null
     * here.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mFrag.onActivityWindowFocused(hasFocus);
    }
}
