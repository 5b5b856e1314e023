/*
 * Drives the search screen opened from the main menu: the letter index beside the word list, the
 * search box filter, a tap on a word, and what happens when the expansion file is gone. AppHost
 * supplies the app entry, the next started activity and the visible texts of a view tree.
 */
package com.fensalia.selmemex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fensalia.selmemex.AppHost;
import com.fensalia.selmemex.activities.AllWordsActivity;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.activities.MainMenuActivity;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AllWordsFragmentTest {

    @Test
    public void letterIndexJumpsTypingFiltersAndTapShowsTranslationAndPlaysSound() throws Exception {
        MainMenuActivity menu = AppHost.enterApp();
        menu.findViewById(R.id.ibtn_main_menu_search).performClick();
        AllWordsActivity search = AppHost.next(menu, AllWordsActivity.class);
        AllWordsFragment fragment = (AllWordsFragment) search.getSupportFragmentManager()
                .findFragmentById(R.id.allwordsFragment);
        ListView words = (ListView) search.findViewById(R.id.lv_all_words);
        LinearLayout index = (LinearLayout) search.findViewById(R.id.index_layout);

        assertEquals(24, words.getCount());
        assertEquals("B\nC\nD\nF\nG\nH\nI\nK\nL\nM\nR\nS\nT\nW\n", AppHost.visibleTexts(index));
        // A touch on the letter R (the 11th) jumps to Rain, the 15th word.
        float y = index.getHeight() * 10.5f / index.getChildCount();
        // The rows share the index height equally, so 10.5 rows down is the middle of the 11th of
        // 14 letters.
        index.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 5, y, 0));
        // Runs the work posted by the touch, so the list selection is updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(14, words.getSelectedItemPosition());

        ((EditText) search.findViewById(R.id.et_all_words_search_box)).setText("SE");
        // Once the looper has run, "SE" has filtered the list in any case down to Goose, House and
        // Seal.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Goose\nHouse\nSeal\n", AppHost.visibleTexts(words));

        // Taps the third shown row, Seal; its translation appears and its sound starts on the
        // fragment's player.
        words.performItemClick(words.getChildAt(2), 2, 2);
        assertEquals("natchiq", ((TextView) search.findViewById(R.id.tv_all_words_translation)).getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(fragment.mPlayer).getState());
    }

    @Test
    public void withoutTheExpansionFileTheSearchScreenCloses() throws Exception {
        MainMenuActivity menu = AppHost.enterApp();
        // Removes the expansion file from the OBB directory, so the words can't be read from it.
        new File(menu.getObbDir(), AppHost.EXPANSION_FILE).delete();
        // As on a fresh start: the words are read once for all screens.
        Field words = DefaultActivity.class.getDeclaredField("mTalkFilesData");
        words.setAccessible(true);
        words.set(null, null);
        menu.findViewById(R.id.ibtn_main_menu_search).performClick();
        // The intent the menu tried to start is built into the activity by hand; only create()
        // runs, and the screen has already begun to finish itself.
        AllWordsActivity search = Robolectric.buildActivity(AllWordsActivity.class,
                shadowOf(menu).getNextStartedActivity()).create().get();
        assertTrue(search.isFinishing());
    }
}
