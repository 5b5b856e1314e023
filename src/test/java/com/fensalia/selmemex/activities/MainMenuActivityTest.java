/*
 * Clicks each label and image button on the main menu and checks which activity each starts:
 * language opens the category list, search opens all words, and credits opens the credits screen.
 */
package com.fensalia.selmemex.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.fensalia.selmemex.AppHost;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

    @Test
    public void labelsAndButtonsOpenTheirScreens() throws Exception {
        MainMenuActivity menu = AppHost.enterApp();
        int[][] cases = {
                {R.id.tv_main_menu_language, R.id.ibtn_main_menu_language},
                {R.id.tv_main_menu_search, R.id.ibtn_main_menu_search},
                {R.id.tv_main_menu_credits, R.id.ibtn_main_menu_credits}};
        Class<?>[] screens = {CategoryListActivity.class, AllWordsActivity.class, CreditsActivity.class};
        // A label and its button share a row index, which picks the expected screen, so cases and
        // screens must stay in the same order.
        for (int i = 0; i < cases.length; i++) {
            for (int id : cases[i]) {
                menu.findViewById(id).performClick();
                assertEquals(screens[i].getName(),
                        shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}
