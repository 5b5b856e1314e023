/*
 * Plays the medium level of the first category's game: levels deal 4 to 8 cards under a countdown,
 * and the result screen follows the last level. The cards and result readers are shared with the
 * hard-level test. The other tests check that the countdown waits while the activity is stopped
 * and that a timer that runs out deals the level again.
 */
package com.fensalia.selmemex.fragments;

import static com.fensalia.selmemex.fragments.GameLevelEasyFragmentTest.idle;
import static com.fensalia.selmemex.fragments.GameLevelEasyFragmentTest.score;
import static com.fensalia.selmemex.fragments.GamesListFragmentTest.gamesList;
import static com.fensalia.selmemex.fragments.GamesListFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fensalia.selmemex.activities.GameActivity;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameLevelMediumFragmentTest {

    @After
    public void stop() {
        GamesListFragmentTest.stopGames();
    }

    /** The cards dealt, in layout order. */
    static List<ViewFlipper> cards(View view) {
        // Collects ViewFlippers depth-first in child order; a flipper's own children are not
        // searched, so a card is never counted twice.
        List<ViewFlipper> cards = new ArrayList<>();
        if (view instanceof ViewFlipper) {
            cards.add((ViewFlipper) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) cards.addAll(cards(((ViewGroup) view).getChildAt(i)));
        }
        return cards;
    }

    /**
     * Fails unless the result fragment fills frag_content, then reads its score text.
     */
    static String result(GameActivity game) {
        assertEquals(ScoreResultFragment.class, game.getSupportFragmentManager().findFragmentById(R.id.frag_content).getClass());
        return ((TextView) game.findViewById(R.id.tv_quizzes_scores)).getText().toString();
    }

    @Test
    public void eachLevelDealsOneCardMoreUntilTheResult() throws Exception {
        GameActivity game = open(gamesList(0), R.id.tv_game_level_medium);
        idle(2500);
        assertEquals(View.VISIBLE, game.findViewById(R.id.iv_rainbow_timer).getVisibility());
        int score = 0;
        for (int dealt = 4; dealt <= 8; dealt++) {
            List<ViewFlipper> cards = cards(game.findViewById(R.id.fl_game_content));
            assertEquals(dealt, cards.size());
            // Every word but the last is asked; the cards are tried in turn until the asked one.
            for (int found = 0; found < dealt - 1; found++) {
                for (ViewFlipper card : cards) {
                    if (card.getVisibility() != View.VISIBLE) continue;
                    card.performClick();
                    // A right card shows its second child and is hidden within the 1600 ms wait.
                    boolean right = card.getDisplayedChild() == 1;
                    // Right adds 5; wrong takes 1 but never goes below 0, so 0 stays 0 and 7
                    // becomes 6.
                    score = right ? score + 5 : Math.max(0, score - 1);
                    assertEquals(String.valueOf(score), score(game));
                    idle(1600);
                    if (right) {
                        assertEquals(View.INVISIBLE, card.getVisibility());
                        break;
                    }
                }
            }
            // The card left over is not asked: a tap on it before the next level counts nothing.
            for (ViewFlipper card : cards) {
                if (card.getVisibility() == View.VISIBLE) card.performClick();
            }
            assertEquals(String.valueOf(score), score(game));
            // 2500 ms lets the next level be dealt with one card more.
            idle(2500);
        }
        assertEquals(String.valueOf(score), result(game));
    }

    @Test
    public void noCountdownRunsWhileTheGameIsLeftAndItStartsAgainOnReturn() throws Exception {
        GameActivity game = open(gamesList(0), R.id.tv_game_level_medium);
        ActivityController<GameActivity> screen = GamesListFragmentTest.opened.get(0);
        // Stopped right after opening, before the 2500 ms in which the countdown would otherwise
        // have appeared.
        screen.pause().stop();
        idle(2500);
        assertEquals(View.GONE, game.findViewById(R.id.iv_rainbow_timer).getVisibility());
        screen.start().resume();
        assertEquals(View.VISIBLE, game.findViewById(R.id.iv_rainbow_timer).getVisibility());
    }

    @Test
    public void whenTheSunTimerRunsOutTheLevelIsDealtAgain() throws Exception {
        GameActivity game = open(gamesList(0), R.id.tv_game_level_medium);
        idle(2500);
        View cards = ((ViewGroup) game.findViewById(R.id.fl_game_content)).getChildAt(0);
        // The timer runs on a java.util.Timer, on the wall clock.
        Thread.sleep(10500);
        // Looper idling moves only virtual time, hence the real sleep past the countdown; this
        // short idle then runs what is due on the main looper, and the end image shows.
        idle(10);
        assertEquals(View.VISIBLE, game.findViewById(R.id.iv_rainbow_end).getVisibility());
        // 2.7 s more of wall-clock time deals the level again: a new set of 4 cards, the start
        // image showing, and the score still 0.
        Thread.sleep(2700);
        idle(10);
        View again = ((ViewGroup) game.findViewById(R.id.fl_game_content)).getChildAt(0);
        assertNotSame(cards, again);
        assertEquals(4, cards(again).size());
        assertEquals(View.VISIBLE, game.findViewById(R.id.iv_rainbow_start).getVisibility());
        assertEquals("0", score(game));
    }
}
