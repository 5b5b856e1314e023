package com.fensalia.selmemex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.fensalia.selmemex.AppHost;
import com.fensalia.selmemex.activities.CategoryActivity;
import com.fensalia.selmemex.activities.CategoryListActivity;
import com.fensalia.selmemex.activities.GamesListActivity;
import com.fensalia.selmemex.activities.MainMenuActivity;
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
        MainMenuActivity menu = AppHost.enterApp();
        menu.findViewById(R.id.ibtn_main_menu_language).performClick();
        CategoryListActivity list = AppHost.next(menu, CategoryListActivity.class);
        GridView grid = (GridView) list.findViewById(R.id.category_list);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        CategoryActivity category = AppHost.next(list, CategoryActivity.class);

        assertEquals("Back\nCategory\nHome\nLearn\nGames\nQuizzes\n",
                AppHost.visibleTexts(category.getWindow().getDecorView()));
        ImageView image = (ImageView) category.findViewById(R.id.iv_category_image);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

        int[] ids = {R.id.tv_category_learn, R.id.tv_category_game, R.id.tv_category_quizzes};
        Class<?>[] screens = {WordPracticeActivity.class, GamesListActivity.class, QuizzesActivity.class};
        for (int i = 0; i < ids.length; i++) {
            category.findViewById(ids[i]).performClick();
            Intent started = shadowOf(category).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(1, started.getIntExtra("category_pos", -1));
        }
    }
}
