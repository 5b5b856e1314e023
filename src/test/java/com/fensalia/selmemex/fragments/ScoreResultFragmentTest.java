/*
 * Plays an easy game in category 1 to its end by tapping the asked word each turn, then checks the
 * score screen. Tapping the score leads back to the games list. The email label starts a mailto
 * send carrying the score, or shows a toast when no app can take it. The game is opened through
 * the easy-level helpers, and stop tears it down through the shared controller list.
 */
package com.fensalia.selmemex.fragments;

import static com.fensalia.selmemex.fragments.GameLevelEasyFragmentTest.asked;
import static com.fensalia.selmemex.fragments.GameLevelEasyFragmentTest.idle;
import static com.fensalia.selmemex.fragments.GameLevelEasyFragmentTest.openEasy;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fensalia.selmemex.activities.GameActivity;
import com.fensalia.selmemex.activities.GamesListActivity;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreResultFragmentTest {

    @After
    public void stop() {
        GamesListFragmentTest.stopGames();
    }

    @Test
    public void aFinishedGameShowsItsScoreWhichLeadsBackOrIsMailed() throws Exception {
        GameActivity game = openEasy(1);
        idle(3000);
        int words = 0;
        // Loops until the score fragment replaces the game's content. Each turn taps the word
        // being asked, waits, and counts one word.
        while (!(game.getSupportFragmentManager().findFragmentById(R.id.frag_content) instanceof ScoreResultFragment)) {
            asked(game).performClick();
            idle(4000);
            words++;
        }
        // Eight words in the category: the game ends once the eighth has been asked.
        assertEquals(8, words);
        TextView score = game.findViewById(R.id.tv_quizzes_scores);
        // Eight right taps end at a score of 40.
        assertEquals("40", score.getText().toString());

        score.performClick();
        // The score label starts the games list for the same category, 1.
        Intent back = shadowOf(game).getNextStartedActivity();
        assertEquals(GamesListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("category_pos", -1));

        game.findViewById(R.id.tv_score_email).performClick();
        Intent mail = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("My score", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail text is built from the score, the category name and the level title.
        assertEquals("I scored 40 points in Home, Easy game.", mail.getStringExtra(Intent.EXTRA_TEXT));

        // With activity checking on, a start that no installed activity can handle fails. So the
        // second email tap takes the toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        game.findViewById(R.id.tv_score_email).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }
}
