/*
 * Plays the easy level of the first category's game, with helpers the medium and hard tests reuse.
 * The sounds list from GamesListFragmentTest records each sound played, and its last five entries
 * tell which card's word is being asked. Cards are ViewFlippers tagged with their word's index as
 * a string, and a card's first child shows a check or a cross after a click.
 */
package com.fensalia.selmemex.fragments;

import static com.fensalia.selmemex.fragments.GamesListFragmentTest.gamesList;
import static com.fensalia.selmemex.fragments.GamesListFragmentTest.open;
import static com.fensalia.selmemex.fragments.GamesListFragmentTest.sounds;
import static com.fensalia.selmemex.fragments.GamesListFragmentTest.stopGames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fensalia.selmemex.activities.GameActivity;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameLevelEasyFragmentTest {

    @After
    public void stop() {
        stopGames();
    }

    static GameActivity openEasy(int category) throws Exception {
        return open(gamesList(category), R.id.tv_game_level_easy);
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static String score(GameActivity game) {
        return ((TextView) game.findViewById(R.id.tv_game_score)).getText().toString();
    }

    /**
     * The card of the word asked last: a round plays its four words as it deals the cards (a card's
     * tag is its word), then asks one of them.
     */
    static ViewFlipper asked(GameActivity game) {
        // The last five sounds are the four dealt words followed by the asked one; with [a, b, c,
        // d, c] the asked word is at index 2, and the card tagged "2" is returned. This holds only
        // if no other sound was played after the question.
        List<Long> round = sounds.subList(sounds.size() - 5, sounds.size());
        int word = round.subList(0, 4).indexOf(round.get(4));
        return (ViewFlipper) game.findViewById(R.id.fl_game_content).findViewWithTag(String.valueOf(word));
    }

    /**
     * Returns the nth card, counting from 0, whose tag is not the asked one; with tags 0 to 3 and
     * tag 1 asked, nth 0, 1 and 2 give tags 0, 2 and 3.
     */
    static ViewFlipper wrong(GameActivity game, int nth) {
        ViewFlipper right = asked(game);
        for (int tag = 0; ; tag++) {
            if (!String.valueOf(tag).equals(right.getTag()) && nth-- == 0)
                return (ViewFlipper) game.findViewById(R.id.fl_game_content).findViewWithTag(String.valueOf(tag));
        }
    }

    /**
     * The resource id the card's front image was created from, which tells a check from a cross.
     */
    static int mark(ViewFlipper card) {
        return shadowOf(((ImageView) card.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theRightCardScoresFiveAndTheNextWordIsDealt() throws Exception {
        GameActivity game = openEasy(0);
        idle(3000);
        ViewGroup content = game.findViewById(R.id.fl_game_content);
        View cards = content.getChildAt(0);
        assertEquals("0", score(game));
        ViewFlipper right = asked(game);
        // A right pick adds 5 at once and shows a check; within 4000 ms a new set of cards
        // replaces the old one.
        right.performClick();
        assertEquals("5", score(game));
        assertEquals(R.drawable.check, mark(right));
        idle(4000);
        assertNotSame(cards, content.getChildAt(0));
        assertEquals(View.VISIBLE, asked(game).getVisibility());
    }

    @Test
    public void wrongCardsCostOneDownToZeroAndThreeEndTheWord() throws Exception {
        GameActivity game = openEasy(0);
        idle(3000);
        long word = sounds.get(sounds.size() - 1);
        ViewFlipper right = asked(game);
        ViewFlipper wrong = wrong(game, 0);
        // A wrong card at score 0 keeps the score at 0 and shows a cross; the asked word stays the
        // same, and the play button replays that word.
        wrong.performClick();
        assertEquals("0", score(game));
        assertEquals(R.drawable.close, mark(wrong));
        idle(1500);
        assertEquals(word, (long) sounds.get(sounds.size() - 1));
        game.findViewById(R.id.iv_quizzes_play).performClick();
        assertEquals(word, (long) sounds.get(sounds.size() - 1));
        right.performClick();
        idle(4000);
        View cards = ((ViewGroup) game.findViewById(R.id.fl_game_content)).getChildAt(0);
        // In this round the right pick has made the score 5; three wrong cards then cost one each,
        // from 5 to 2, and end the word with a new deal that keeps the 2.
        ViewFlipper[] wrongs = {wrong(game, 0), wrong(game, 1), wrong(game, 2)};
        for (ViewFlipper card : wrongs) card.performClick();
        assertEquals("2", score(game));
        idle(4000);
        assertNotSame(cards, ((ViewGroup) game.findViewById(R.id.fl_game_content)).getChildAt(0));
        assertEquals("2", score(game));
    }
}
