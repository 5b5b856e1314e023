/*
 * Walks one scenario of the word practice screen for category 0. Tapping a word in the list flips
 * in its picture, shows its translation, highlights its row and plays its sound from the expansion
 * file. The play button only toasts until a record exists. The record button shows a progress bar
 * fed while recording, and stop plays the new record back. Picking another word deletes that
 * record. The fragment's mPlayer and mVoiceRecorder are read through their shadows to check state
 * and data source.
 */
package com.fensalia.selmemex.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fensalia.selmemex.AppHost;
import com.fensalia.selmemex.HoChunkApp;
import com.fensalia.selmemex.activities.CategoryActivity;
import com.fensalia.selmemex.activities.WordPracticeActivity;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WordPracticeFragmentTest {

    @Test
    public void wordTapFlipsInItsPictureAndSoundAndOwnVoiceIsRecordedAndPlayedBack() throws Exception {
        // Sound sources from the expansion file are told apart by their offset in it.
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        CategoryActivity category = AppHost.openCategory(0);
        category.findViewById(R.id.tv_category_learn).performClick();
        WordPracticeActivity practice = AppHost.next(category, WordPracticeActivity.class);
        WordPracticeFragment fragment = (WordPracticeFragment) practice.getSupportFragmentManager()
                .findFragmentById(R.id.frag_content);
        // The same player serves both word sounds and records, so its data source shows which one
        // played last.
        ShadowMediaPlayer player = shadowOf(fragment.mPlayer);
        ListView words = (ListView) practice.findViewById(R.id.lv_word_practice_words);
        ViewFlipper flipper = (ViewFlipper) practice.findViewById(R.id.vf_word_practice_content);
        TextView translation = (TextView) practice.findViewById(R.id.tv_word_practice_translation);

        // The first word is shown without its sound.
        assertEquals(8, words.getCount());
        assertEquals("nanuq", translation.getText().toString());
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
        View shownBefore = flipper.getCurrentView();

        // Clicks row 2 with position and id 2. getChildAt(2) needs that row laid out, which the
        // eight-word list provides.
        words.performItemClick(words.getChildAt(2), 2, 2);
        ImageView shown = (ImageView) flipper.getCurrentView();
        // Right after the click, the flipper already shows a new view with an animation set. The
        // translation is checked only after idling.
        assertTrue(shown != shownBefore && shown.getAnimation() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("qimmiq", translation.getText().toString());
        // Only the chosen row gets a background; the first row's is cleared.
        assertNotNull(words.getChildAt(2).getBackground());
        assertNull(words.getChildAt(0).getBackground());
        // A phone (the default screen) gets the 100 px phone picture, not the 200 px one.
        assertEquals(100, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
        // The expected source passes through the transform installed at the start, as the player's
        // source does. Both become "offset N", so they match exactly when the dog sound's offset
        // matches.
        long dogOffset = HoChunkApp.getInstance().getResManager().getTalkFilesSoundFD("dog.wav").getStartOffset();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource(null, dogOffset, 0), player.getDataSource());

        practice.findViewById(R.id.ibtn_word_practice_play_btn).performClick();
        // No record exists yet, so play only toasts.
        assertEquals("Record not found", ShadowToast.getTextOfLatestToast());

        practice.findViewById(R.id.ibtn_word_practice_record_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // While recording, the record button is swapped for the progress layout.
        ShadowMediaRecorder recorder = shadowOf(fragment.mVoiceRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(View.VISIBLE, practice.findViewById(R.id.progressLayout).getVisibility());
        assertEquals(View.GONE, practice.findViewById(R.id.ibtn_word_practice_record_btn).getVisibility());
        // The device's microphone writes the record; progress comes every 100 ms.
        File record = new File(recorder.getOutputPath());
        // Writing one byte gives the record content. The real-time sleep spans several 100 ms
        // ticks, and idling runs their queued updates, so progress above zero shows the updates
        // arrived.
        Files.write(record.toPath(), new byte[]{1});
        Thread.sleep(400);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ProgressBar) practice.findViewById(R.id.recordProgress)).getProgress() > 0);

        practice.findViewById(R.id.ibtn_word_practice_stop_record_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Stop resets the recorder, restores the record button, and starts playing the record from
        // its path right away.
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder.getState());
        assertEquals(View.GONE, practice.findViewById(R.id.progressLayout).getVisibility());
        assertEquals(View.VISIBLE, practice.findViewById(R.id.ibtn_word_practice_record_btn).getVisibility());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource(record.getPath()), player.getDataSource());

        // After a second, the playback has ended and the player is idle. The play button then
        // plays the same record again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
        practice.findViewById(R.id.ibtn_word_practice_play_btn).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource(record.getPath()), player.getDataSource());

        // The record belongs to the word it was made for.
        words.performItemClick(words.getChildAt(3), 3, 3);
        // Choosing word 3 removed the record made while word 2 was chosen.
        assertFalse(record.exists());
    }
}
