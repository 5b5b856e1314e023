package com.fensalia.selmemex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.fensalia.selmemex.AppHost;
import com.fensalia.selmemex.HoChunkApp;
import com.fensalia.selmemex.activities.CategoryActivity;
import com.fensalia.selmemex.activities.CategoryListActivity;
import com.fensalia.selmemex.activities.MainMenuActivity;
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

    @Test
    public void opensEachQuizForTheCategory() throws Exception {
        MainMenuActivity menu = AppHost.enterApp();
        menu.findViewById(R.id.ibtn_main_menu_language).performClick();
        CategoryListActivity list = AppHost.next(menu, CategoryListActivity.class);
        GridView grid = (GridView) list.findViewById(R.id.category_list);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        CategoryActivity category = AppHost.next(list, CategoryActivity.class);
        category.findViewById(R.id.tv_category_quizzes).performClick();
        QuizzesActivity quizzes = AppHost.next(category, QuizzesActivity.class);

        HoChunkApp.sQuizzesSpeakingRepetitionHasBeen = true;
        int[] ids = {R.id.tv_quizzes_listening, R.id.tv_quizzes_speaking, R.id.tv_quizzes_reading};
        Class<?>[] screens = {QuizzesListeningActivity.class, QuizzesSpeakingActivity.class, QuizzesReadingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            quizzes.findViewById(ids[i]).performClick();
            Intent started = shadowOf(quizzes).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(2, started.getIntExtra("category_pos", -1));
        }
        assertFalse(HoChunkApp.sQuizzesSpeakingRepetitionHasBeen);
    }
}
