/*
 * Robolectric tests that walk from a category screen to its games list and check that each level
 * label starts a game screen for that category, with the right header title and level fragment.
 * The helpers are static so other test classes can reuse them. After gamesList is called, the
 * sounds list records the expansion-file offset of each sound opened, in play order. The opened
 * list holds every game controller built by open, so stopGames can tear them all down after each
 * test. Call gamesList first, because open needs the list activity it returns.
 */
package com.fensalia.selmemex.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fensalia.selmemex.AppHost;
import com.fensalia.selmemex.activities.CategoryActivity;
import com.fensalia.selmemex.activities.GameActivity;
import com.fensalia.selmemex.activities.GamesListActivity;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GamesListFragmentTest {

    /** Start offsets in the expansion file of the sounds played, in order: each names one sound. */
    static final List<Long> sounds = new ArrayList<>();
    /**
     * Controllers of every game built by open, in start order. The list is static, so other test
     * classes share it through stopGames, which empties it.
     */
    static final List<ActivityController<GameActivity>> opened = new ArrayList<>();

    /**
     * Walks from the main menu to the games list of a category.
     */
    static GamesListActivity gamesList(int category) throws Exception {
        CategoryActivity screen = AppHost.openCategory(category);
        // Cleared before the transform is installed, so the list holds only the sounds played from
        // this walk onward.
        sounds.clear();
        // The transform is called for each file-descriptor data source with its start offset. It
        // records the offset and returns a key that differs per offset, so sources from the same
        // file can still be told apart.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            sounds.add(offset);
            return "sound at " + offset;
        });
        screen.findViewById(R.id.tv_category_game).performClick();
        return AppHost.next(screen, GamesListActivity.class);
    }

    static GameActivity open(GamesListActivity list, int levelId) {
        list.findViewById(levelId).performClick();
        // The click's intent is taken from the list's shadow instead of being started by
        // Robolectric. The assert then fails early if the label led to some other screen.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        // setup drives the new game through create, start and resume. The controller is kept so
        // stopGames can later pause, stop and destroy it.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        opened.add(game);
        return game.get();
    }

    /** Stops the games, so no sun timer outlives the test. */
    @After
    public void stop() {
        stopGames();
    }

    static void stopGames() {
        // Each game goes down in lifecycle order. Clearing the list afterwards means the next test
        // never stops an already destroyed game.
        for (ActivityController<GameActivity> game : opened) game.pause().stop().destroy();
        opened.clear();
    }

    @Test
    public void eachLevelOpensItsGameOnTheCategory() throws Exception {
        GamesListActivity list = gamesList(1);
        int[] ids = {R.id.tv_game_level_easy, R.id.tv_game_level_medium, R.id.tv_game_level_hard};
        String[] titles = {"Easy game", "Medium game", "Hard game"};
        Class<?>[] fragments = {GameLevelEasyFragment.class, GameLevelMediumFragment.class, GameLevelHardFragment.class};
        // Index i ties the three arrays together. For example, i = 0 pairs the easy label with
        // "Easy game" and GameLevelEasyFragment.
        for (int i = 0; i < 3; i++) {
            GameActivity game = open(list, ids[i]);
            // The game must carry category 1 from gamesList(1). The -1 default makes a missing
            // extra fail the check.
            assertEquals(1, game.getIntent().getIntExtra("category_pos", -1));
            assertEquals(titles[i], ((TextView) game.findViewById(R.id.tv_header_title)).getText().toString());
            assertEquals(fragments[i], game.getSupportFragmentManager().findFragmentById(R.id.frag_content).getClass());
        }
    }
}
