/*
 * Drives the listening quiz through Robolectric: it is opened from the first category's quizzes
 * menu, virtual time is advanced on the main looper, and pictures are tapped or dragged on the
 * quiz's custom view with synthetic motion events. The private fields mWordPos and mWord are read
 * by reflection to learn which slot holds the spoken word, so each test can pick right or wrong
 * pictures on purpose. One test plays six rounds to the result screen and its buttons; the other
 * covers taps, misses and the word dealt again after three wrong feeds.
 */
package com.fensalia.selmemex.andengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensalia.selmemex.activities.QuizzesActivity;
import com.fensalia.selmemex.data.Word;
import com.fensalia.selmemex.fragments.QuizzesFragmentTest;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QuizzesListeningActivityTest {

    /** The picture slots in the order eat() numbers them. */
    private static final int[] SLOTS = {R.id.iv_quizzes_image_left_top, R.id.iv_quizzes_image_left_bottom,
            R.id.iv_quizzes_image_right_top, R.id.iv_quizzes_image_right_bottom};

    /** Opens the quiz from the quizzes menu of the first category. */
    private static QuizzesListeningActivity open() throws Exception {
        return QuizzesFragmentTest.openQuiz(0, R.id.tv_quizzes_listening, QuizzesListeningActivity.class);
    }

    /**
     * Advances the paused main looper by ms of virtual time and runs whatever falls due, which is
     * how the tests wait for the quiz's timed steps.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Reads a private field by reflection; a renamed field makes getDeclaredField throw
     * NoSuchFieldException.
     */
    private static Object field(QuizzesListeningActivity quiz, String name) throws Exception {
        Field field = QuizzesListeningActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(quiz);
    }

    /** The slot of the picture whose word is spoken. */
    private static int target(QuizzesListeningActivity quiz) throws Exception {
        return (Integer) field(quiz, "mWordPos");
    }

    /**
     * The name of the word in the target slot of mWord, used to tell whether the same word is
     * dealt again.
     */
    private static String spokenWord(QuizzesListeningActivity quiz) throws Exception {
        return ((Word[]) field(quiz, "mWord"))[target(quiz)].getName();
    }

    private static String score(QuizzesListeningActivity quiz) {
        return ((TextView) quiz.findViewById(R.id.tv_game_score)).getText().toString();
    }

    /** Touches the picture in the slot and moves the finger down by dy in steps, then lifts it. */
    private static void touch(QuizzesListeningActivity quiz, int slot, int dy) {
        View view = quiz.findViewById(R.id.quizzes_listening_custom_view);
        View picture = quiz.findViewById(SLOTS[slot]);
        float x = picture.getLeft() + 10, y = picture.getTop() + 10;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves in 20 px steps with 10 ms of looper time between them, so dy 400 gives 20 moves;
        // dy 0 sends no move at all, which makes the touch a tap.
        for (int step = 20; step <= dy; step += 20) {
            idle(10);
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + step, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Drags the picture down onto the monster. */
    private static void feed(QuizzesListeningActivity quiz, int slot) {
        touch(quiz, slot, 400);
    }

    @Test
    public void tutorialWordSoundFeedingScoresResultAndEmail() throws Exception {
        QuizzesListeningActivity quiz = open();
        // At 1600 ms the tutorial hand is showing, and by 3800 ms the word's sound has started on
        // the quiz's player.
        idle(1600);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.iv_quizzes_image_hand).getVisibility());
        idle(2200);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(quiz.mPlayer).getState());
        idle(3000);
        feed(quiz, target(quiz));
        idle(10000);
        assertEquals("5", score(quiz));
        // A wrong feed in round 2 costs one point, taking 5 down to 4.
        feed(quiz, (target(quiz) + 1) % 4);
        idle(6000);
        assertEquals("4", score(quiz));
        // The rest of round 2, then rounds 3 to 6.
        for (int round = 2; round <= 6; round++) {
            feed(quiz, target(quiz));
            idle(10000);
        }
        // After the miss, rounds 2 to 6 each add 5, so 4 + 5 × 5 = 29.
        TextView result = quiz.findViewById(R.id.tv_quizzes_listening_scores);
        assertTrue(result.isShown());
        assertEquals("29", result.getText().toString());

        // The result text goes back to the quizzes menu of the same category, position 0.
        result.performClick();
        Intent quizzes = shadowOf(quiz).getNextStartedActivity();
        assertEquals(QuizzesActivity.class.getName(), quizzes.getComponent().getClassName());
        assertEquals(0, quizzes.getIntExtra("category_pos", -1));
        // The email button starts a mailto: send intent with no recipient, whose text carries the
        // score, the category and the quiz name.
        quiz.findViewById(R.id.tv_quizzes_listening_score_email).performClick();
        Intent mail = shadowOf(quiz).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("I scored 29 points in Animals, Listening quiz.", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tapsMarkPicturesScoreStaysAtZeroAndThirdWrongDealsTheWordAgain() throws Exception {
        QuizzesListeningActivity quiz = open();
        // 6500 ms is past the tutorial and the spoken prompt, so the round is waiting for an
        // answer.
        idle(6500);
        String word = spokenWord(quiz);
        int right = target(quiz);
        // The prompt has finished; a tap leaves the player ready, not in its error state.
        shadowOf(quiz.mPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        touch(quiz, (right + 1) % 4, 0);
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(quiz.mPlayer).getState());
        idle(1000);
        ImageView tapped = quiz.findViewById(SLOTS[(right + 1) % 4]);
        assertEquals(R.drawable.close, shadowOf(tapped.getDrawable()).getCreatedFromResId());
        idle(2600);
        // The wrong tap has shown a cross without lowering the score, which is already 0.
        assertEquals("0", score(quiz));
        // A wrong feed hides the picture that was fed; after the third wrong answer in one round,
        // the same word is dealt again with all four pictures visible.
        feed(quiz, (right + 2) % 4);
        idle(7000);
        assertEquals(View.INVISIBLE, quiz.findViewById(SLOTS[(right + 2) % 4]).getVisibility());
        feed(quiz, (right + 3) % 4);
        idle(10000);
        assertEquals("0", score(quiz));
        assertEquals(word, spokenWord(quiz));
        for (int slot : SLOTS) {
            assertEquals(View.VISIBLE, quiz.findViewById(slot).getVisibility());
        }

        // The word may land in another slot when it is dealt again, so the target is read anew; a
        // tap on it shows a check and scores 5.
        right = target(quiz);
        touch(quiz, right, 0);
        idle(1000);
        ImageView picked = quiz.findViewById(SLOTS[right]);
        assertEquals(R.drawable.check, shadowOf(picked.getDrawable()).getCreatedFromResId());
        idle(2000);
        assertEquals("5", score(quiz));
    }
}
