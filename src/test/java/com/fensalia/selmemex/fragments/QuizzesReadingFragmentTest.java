/*
 * Plays a whole reading quiz on category 0 and checks the score rules and the result screen. Each
 * round, rightSlot finds which of four translation slots belongs to the picture shown. It first
 * matches one pixel of the shown bitmap against each word's phone picture, then looks for that
 * word's translation among the slots. finishSound advances the main looper after every tap, so the
 * clip started by one answer ends before the next tap.
 */
package com.fensalia.selmemex.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensalia.selmemex.activities.QuizzesActivity;
import com.fensalia.selmemex.activities.QuizzesReadingActivity;
import com.fensalia.selmemex.data.Category;
import com.fensalia.selmemex.data.Word;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuizzesReadingFragmentTest {

    /**
     * The four answer views, indexed 0 to 3 as rightSlot returns them.
     */
    private static final int[] SLOTS = {R.id.iv_quizzes_word0, R.id.iv_quizzes_word1, R.id.iv_quizzes_word2,
            R.id.iv_quizzes_word3};

    @Test
    public void rightAddsFiveWrongTakesOneNotBelowZeroAndLastWordShowsResult() throws Exception {
        QuizzesReadingActivity quiz = QuizzesFragmentTest.openQuiz(0, R.id.tv_quizzes_reading, QuizzesReadingActivity.class);
        Category cat = Category.parse(quiz.getTalkFilesData().getCategory(0));
        Button score = quiz.findViewById(R.id.btn_header_score);
        assertEquals("0", score.getText().toString());
        for (int round = 0; round < cat.getWordsCount(); round++) {
            int right = rightSlot(quiz, cat);
            // Score trace for the first two rounds. Round 0: a wrong tap at 0 stays at 0, so the
            // score never goes below zero, and the right tap gives 5. Round 1: a wrong tap gives 4
            // and the right tap gives 9. Later rounds only add 5 each.
            if (round < 2) {
                // (right + 1) % 4 always picks another slot and wraps, so right = 3 gives slot 0.
                TextView wrong = quiz.findViewById(SLOTS[(right + 1) % 4]);
                wrong.performClick();
                assertEquals(Color.RED, ((ColorDrawable) wrong.getBackground()).getColor());
                assertEquals(round == 0 ? "0" : "4", score.getText().toString());
                finishSound();
            }
            String before = score.getText().toString();
            quiz.findViewById(SLOTS[right]).performClick();
            assertEquals(String.valueOf(Integer.parseInt(before) + 5), score.getText().toString());
            finishSound();
        }
        TextView result = quiz.findViewById(R.id.tv_quizzes_scores);
        // Eight right answers give 40. Only round 1's wrong tap costs a point, since round 0's was
        // held at zero, so the result is 39. This relies on category 0 having eight words.
        assertEquals(String.valueOf(8 * 5 - 1), result.getText().toString());
        result.performClick();
        Intent back = shadowOf(quiz).getNextStartedActivity();
        assertEquals(QuizzesActivity.class.getName(), back.getComponent().getClassName());
        // The result label leads back to the quizzes menu for category 0.
        assertEquals(0, back.getIntExtra("category_pos", -1));
    }

    /** The slot whose translation belongs to the picture shown. */
    private static int rightSlot(QuizzesReadingActivity quiz, Category cat) throws Exception {
        // Only the pixel at (5, 5) is compared. If two words' pictures share that pixel, the first
        // word whose translation is on a slot wins.
        Bitmap shown = ((BitmapDrawable) ((ImageView) quiz.findViewById(R.id.is_quizzes_content)).getDrawable()).getBitmap();
        for (int i = 0; i < cat.getWordsCount(); i++) {
            // Word i is parsed from the i-th child node of the category's node, in the same order
            // that getWordsCount counts.
            Word w = Word.parse(cat.getNode().getChildNodes().item(i));
            if (w.getPictureForPhone(quiz).getPixel(5, 5) == shown.getPixel(5, 5)) {
                for (int s = 0; s < 4; s++) {
                    if (((TextView) quiz.findViewById(SLOTS[s])).getText().toString().equals(w.getTranslation())) {
                        return s;
                    }
                }
            }
        }
        // Throwing makes a picture with no matching slot fail the test instead of returning a
        // wrong index.
        throw new AssertionError("no slot matches the picture");
    }

    /** Lets the clip that plays end, as the player reports it. */
    private static void finishSound() {
        // Runs the main-thread tasks that fall due within one second, such as the player's
        // completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
