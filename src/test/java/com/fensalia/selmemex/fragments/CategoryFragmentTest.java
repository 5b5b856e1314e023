/*
 * Opens the category screen for position 1 and checks its visible texts, its loaded image, and
 * that each of its three buttons starts its own screen for that same category. Started intents are
 * read from the activity's shadow, so no target screen is created.
 */
package com.fensalia.selmemex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.fensalia.selmemex.AppHost;
import com.fensalia.selmemex.activities.CategoryActivity;
import com.fensalia.selmemex.activities.GamesListActivity;
import com.fensalia.selmemex.activities.QuizzesActivity;
import com.fensalia.selmemex.activities.WordPracticeActivity;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    @Test
    public void showsTheCategoryAndOpensLearnGamesAndQuizzesForIt() throws Exception {
        CategoryActivity category = AppHost.openCategory(1);

        assertEquals("Back\nCategory\nHome\nLearn\nGames\nQuizzes\n",
                AppHost.visibleTexts(category.getWindow().getDecorView()));
        ImageView image = (ImageView) category.findViewById(R.id.iv_category_image);
        // The cast fails unless the image is a bitmap drawable, and its bitmap must be loaded.
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

        int[] ids = {R.id.tv_category_learn, R.id.tv_category_game, R.id.tv_category_quizzes};
        Class<?>[] screens = {WordPracticeActivity.class, GamesListActivity.class, QuizzesActivity.class};
        // Each click's intent is read off in turn, so click i is matched against screen i;
        // category position 1 must travel as the category_pos extra.
        for (int i = 0; i < ids.length; i++) {
            category.findViewById(ids[i]).performClick();
            Intent started = shadowOf(category).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(1, started.getIntExtra("category_pos", -1));
        }
    }
}
