/*
 * Opens the category list from the main menu's language button and checks the grid: three
 * categories with their names and images, and that a tapped cell opens its category screen with
 * its position. Robolectric's paused AsyncTask executor is replaced by one that runs tasks inline,
 * so the images load during the test.
 */
package com.fensalia.selmemex.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.fensalia.selmemex.AppHost;
import com.fensalia.selmemex.activities.CategoryActivity;
import com.fensalia.selmemex.activities.CategoryListActivity;
import com.fensalia.selmemex.activities.MainMenuActivity;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CategoryListFragmentTest {

    @Test
    public void gridShowsEveryCategoryWithItsImageAndOpensTheTappedOne() throws Exception {
        MainMenuActivity menu = AppHost.enterApp();
        // Image decoding runs at once; its result still reaches the views through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        menu.findViewById(R.id.tv_main_menu_language).performClick();
        CategoryListActivity list = AppHost.next(menu, CategoryListActivity.class);
        // Drains the main looper so the decoded images are set on the grid's views.
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = (GridView) list.findViewById(R.id.category_list);
        assertEquals("Animals\nHome\nWeather\n", AppHost.visibleTexts(grid));
        for (int i = 0; i < 3; i++) {
            ImageView image = (ImageView) grid.getChildAt(i).findViewById(R.id.image);
            // Each category image comes out 160 px wide.
            assertEquals(160, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        }

        // Taps the third cell; its position 2 must reach CategoryActivity as category_pos.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        CategoryActivity category = AppHost.next(list, CategoryActivity.class);
        assertEquals(2, category.getIntent().getIntExtra("category_pos", -1));
    }
}
