/*
 * Checks that both the cultural notes image button and label on the main menu open that screen,
 * and what that screen shows. It also checks that each label and its image button open the same
 * list activity.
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
public class CulturalNotesActivityTest {

    @Test
    public void mainMenuOpensCulturalNotesWhoseLabelsAndButtonsOpenTheLists() throws Exception {
        MainMenuActivity menu = AppHost.enterApp();
        // Button and label are checked one after the other on the same menu; each started intent
        // is taken off before the next click, so each check sees only its own click.
        menu.findViewById(R.id.ibtn_main_menu_cultural_notes).performClick();
        AppHost.next(menu, CulturalNotesActivity.class);
        menu.findViewById(R.id.tv_main_menu_cultural_notes).performClick();
        CulturalNotesActivity notes = AppHost.next(menu, CulturalNotesActivity.class);
        assertEquals("Back\nCultural notes\nAudio\nVideo\nImages\n",
                AppHost.visibleTexts(notes.getWindow().getDecorView()));

        // Each row pairs a label with its image button, and the row index picks the expected
        // activity from lists, so both arrays must stay in the same order.
        int[][] cases = {
                {R.id.tv_language_audio, R.id.ibtn_language_audio},
                {R.id.tv_language_video, R.id.ibtn_language_video},
                {R.id.tv_language_images, R.id.ibtn_language_images}};
        Class<?>[] lists = {AudioCulturalNotesListActivity.class, VideoCulturalNotesListActivity.class,
                ImagesCulturalNotesListActivity.class};
        for (int i = 0; i < cases.length; i++) {
            for (int id : cases[i]) {
                notes.findViewById(id).performClick();
                assertEquals(lists[i].getName(),
                        shadowOf(notes).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }
}
