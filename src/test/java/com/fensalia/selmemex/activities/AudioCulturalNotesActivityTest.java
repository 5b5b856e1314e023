/*
 * Walks from the main menu through cultural notes to the audio list, opens the second note and
 * checks its texts, picture size and sound controls. Every sound is 400 ms long because
 * AppHost.boot reports every source that way. The main looper is idled before texts or positions
 * are read, so posted work has run. The note is built through a kept ActivityController so the
 * test can later take it through pause, stop and destroy.
 */
package com.fensalia.selmemex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.fensalia.selmemex.AppHost;
import com.fensalia.selmemex.fragments.AudioCulturalNotesFragment;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AudioCulturalNotesActivityTest {

    /**
     * Pending main-thread work runs first, so views filled by posted tasks are counted.
     */
    private static String texts(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    @Test
    public void noteShowsPictureAndWordsAndPlaysItsSoundUnderTheController() throws Exception {
        MainMenuActivity menu = AppHost.enterApp();
        menu.findViewById(R.id.tv_main_menu_cultural_notes).performClick();
        CulturalNotesActivity notes = AppHost.next(menu, CulturalNotesActivity.class);
        notes.findViewById(R.id.tv_language_audio).performClick();
        AudioCulturalNotesListActivity list = AppHost.next(notes, AudioCulturalNotesListActivity.class);
        assertEquals("Back\nAudio notes\nDrum dance\nGreeting\n", texts(list));

        ListView lv = list.findViewById(R.id.lv_audio_cultural_notes);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        // Built by hand from the started intent rather than through AppHost.next, so the
        // controller is kept for the lifecycle steps at the end.
        ActivityController<AudioCulturalNotesActivity> screen = Robolectric.buildActivity(
                AudioCulturalNotesActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        AudioCulturalNotesActivity note = screen.get();
        assertTrue(texts(note).endsWith(
                "Greeting\nPeople greet each other when they meet.\nListen and say it back.\n"));
        ImageView picture = note.findViewById(R.id.iv_audio_cultural_notes);
        // The expected width is 200 scaled by 320/240; integer arithmetic gives 266.
        assertEquals(200 * 320 / 240, picture.getLayoutParams().width);
        assertEquals(320, picture.getDrawable().getIntrinsicWidth());

        AudioCulturalNotesFragment sound = (AudioCulturalNotesFragment) note.getSupportFragmentManager()
                .findFragmentById(R.id.audioCulturalNotesFragment);
        ImageButton pause = note.findViewById(R.id.pause);
        // Playback has started on its own once the note opened, with the pause button on screen.
        assertTrue(sound.isPlaying());
        assertTrue(pause.isShown());
        pause.performClick();
        assertFalse(sound.isPlaying());
        // Pausing swaps the button's picture to the play icon.
        assertEquals(R.drawable.ic_media_play, shadowOf(pause.getDrawable()).getCreatedFromResId());

        SeekBar bar = note.findViewById(R.id.mediacontroller_progress);
        // Progress 500 is half the bar; with the 400 ms length the position becomes 200 ms, and
        // the idle lets the seek take effect.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 500, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, sound.getCurrentPosition());
        // A second press resumes playback and swaps the icon back to pause.
        pause.performClick();
        assertTrue(sound.isPlaying());
        assertEquals(R.drawable.ic_media_pause, shadowOf(pause.getDrawable()).getCreatedFromResId());

        // Leaving the note lets its player go.
        Field player = AudioCulturalNotesFragment.class.getDeclaredField("mMediaPlayer");
        // The fragment's player field is private, so reflection reads it; END is the state a
        // released MediaPlayer enters.
        player.setAccessible(true);
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) player.get(sound)).getState());
    }
}
