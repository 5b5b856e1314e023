/*
 * Plays the hard level of the first category's game, where the dealt cards turn face down, and
 * checks its scoring and how it pauses while cards are dealt. It reuses the easy test's idle and
 * score readers, the medium test's card and result readers, and the games list test's opener,
 * sound log and controller list.
 */
package com.fensalia.selmemex.fragments;

import static com.fensalia.selmemex.fragments.GameLevelEasyFragmentTest.idle;
import static com.fensalia.selmemex.fragments.GameLevelEasyFragmentTest.score;
import static com.fensalia.selmemex.fragments.GameLevelMediumFragmentTest.cards;
import static com.fensalia.selmemex.fragments.GameLevelMediumFragmentTest.result;
import static com.fensalia.selmemex.fragments.GamesListFragmentTest.gamesList;
import static com.fensalia.selmemex.fragments.GamesListFragmentTest.open;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ViewFlipper;

import com.fensalia.selmemex.activities.GameActivity;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameLevelHardFragmentTest {

    @After
    public void stop() {
        GamesListFragmentTest.stopGames();
    }

    @Test
    public void cardsTurnFaceDownAndEachLevelDealsOneMoreUntilTheResult() throws Exception {
        GameActivity game = open(gamesList(0), R.id.tv_game_level_hard);
        int score = 0;
        for (int dealt = 2; dealt <= 6; dealt++) {
            // Waits 1500 ms per card plus 2000 ms, e.g. 5000 ms for the first level's 2 cards, so
            // all are dealt and face down on child 1.
            idle(dealt * 1500 + 2000);
            List<ViewFlipper> cards = cards(game.findViewById(R.id.fl_game_content));
            assertEquals(dealt, cards.size());
            for (ViewFlipper card : cards) assertEquals(1, card.getDisplayedChild());
            // Every word but the last is asked; face-down cards are tried in turn until the asked one.
            for (int found = 0; found < dealt - 1; found++) {
                for (ViewFlipper card : cards) {
                    if (card.getDisplayedChild() == 0) continue;
                    card.performClick();
                    // The score is read straight after the click, before the 4500 ms in which a
                    // wrong card turns back.
                    String shown = score(game);
                    idle(4500);
                    // A wrong card is turned face down again.
                    boolean right = card.getDisplayedChild() == 0;
                    // Right adds 10; wrong takes 5 only when the score is above 4, so 3 stays 3
                    // and the score never goes negative.
                    score = right ? score + 10 : score > 4 ? score - 5 : score;
                    assertEquals(String.valueOf(score), shown);
                    if (right) break;
                }
            }
        }
        assertEquals(String.valueOf(score), result(game));
    }

    @Test
    public void leftWhileTheCardsAreDealtTheWordAndCountdownWaitForTheReturn() throws Exception {
        GameActivity game = open(gamesList(0), R.id.tv_game_level_hard);
        // At 1300 ms cards are still being dealt; while stopped for 6000 ms no sound plays and the
        // countdown stays hidden, and on resume one sound plays and the countdown shows.
        idle(1300);
        ActivityController<GameActivity> screen = GamesListFragmentTest.opened.get(0);
        screen.pause().stop();
        int played = GamesListFragmentTest.sounds.size();
        idle(6000);
        assertEquals(played, GamesListFragmentTest.sounds.size());
        assertEquals(View.GONE, game.findViewById(R.id.iv_rainbow_timer).getVisibility());
        screen.start().resume();
        assertEquals(played + 1, GamesListFragmentTest.sounds.size());
        assertEquals(View.VISIBLE, game.findViewById(R.id.iv_rainbow_timer).getVisibility());
    }
}
