/*
 * Tests that the quizzes menu of a category starts the listening, speaking and reading quiz
 * screens, each with the category passed along under "category_pos". The static helpers quizzes
 * and openQuiz are reused by the reading and speaking quiz tests to reach a quiz from the main
 * menu.
 */
package com.fensalia.selmemex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fensalia.selmemex.AppHost;
import com.fensalia.selmemex.HoChunkApp;
import com.fensalia.selmemex.activities.CategoryActivity;
import com.fensalia.selmemex.activities.QuizzesActivity;
import com.fensalia.selmemex.activities.QuizzesReadingActivity;
import com.fensalia.selmemex.activities.QuizzesSpeakingActivity;
import com.fensalia.selmemex.andengine.QuizzesListeningActivity;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuizzesFragmentTest {

    /** Walks from the main menu to the quizzes menu of a category. */
    static QuizzesActivity quizzes(int category) throws Exception {
        CategoryActivity screen = AppHost.openCategory(category);
        screen.findViewById(R.id.tv_category_quizzes).performClick();
        return AppHost.next(screen, QuizzesActivity.class);
    }

    /** Walks from the main menu to a quiz of a category, tapping its label in the quizzes menu. */
    public static <T extends Activity> T openQuiz(int category, int labelId, Class<T> quiz) throws Exception {
        QuizzesActivity quizzes = quizzes(category);
        quizzes.findViewById(labelId).performClick();
        return AppHost.next(quizzes, quiz);
    }

    @Test
    public void opensEachQuizForTheCategory() throws Exception {
        QuizzesActivity quizzes = quizzes(2);

        // The flag is set to true before the taps, and the final assert expects false. So tapping
        // one of these three labels must clear it.
        HoChunkApp.sQuizzesSpeakingRepetitionHasBeen = true;
        int[] ids = {R.id.tv_quizzes_listening, R.id.tv_quizzes_speaking, R.id.tv_quizzes_reading};
        Class<?>[] screens = {QuizzesListeningActivity.class, QuizzesSpeakingActivity.class, QuizzesReadingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            quizzes.findViewById(ids[i]).performClick();
            // Each call takes the next intent in the queue, so every turn of the loop checks only
            // the intent its own tap started.
            Intent started = shadowOf(quizzes).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(2, started.getIntExtra("category_pos", -1));
        }
        assertFalse(HoChunkApp.sQuizzesSpeakingRepetitionHasBeen);
    }
}
