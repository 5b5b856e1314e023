/*
 * Checks video notes. A local video is copied out of the expansion file into external files and
 * played, and its position survives going full screen and back. Full screen fits a landscape
 * display, and a note with a link hands off to the YouTube player screen. prepared calls each
 * video view's prepared listener by hand with a 4 s length. openList and openNote repeat the
 * clicks from the main menu.
 */
package com.fensalia.selmemex.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.fensalia.selmemex.AppHost;
import com.google.android.youtube.player.YouTubePlayerView;
import com.selmemex.androidinuvialuktunjanth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoCulturalNotesActivityTest {

    private static String texts(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    private static VideoCulturalNotesListActivity openList() throws Exception {
        MainMenuActivity menu = AppHost.enterApp();
        menu.findViewById(R.id.tv_main_menu_cultural_notes).performClick();
        CulturalNotesActivity notes = AppHost.next(menu, CulturalNotesActivity.class);
        notes.findViewById(R.id.tv_language_video).performClick();
        return AppHost.next(notes, VideoCulturalNotesListActivity.class);
    }

    private static VideoCulturalNotesActivity openNote(int position) throws Exception {
        VideoCulturalNotesListActivity list = openList();
        ListView lv = list.findViewById(R.id.lv_video_cultural_notes);
        // position counts only rows already laid out, so it must be a visible row.
        lv.performItemClick(lv.getChildAt(position), position, position);
        return AppHost.next(list, VideoCulturalNotesActivity.class);
    }

    // Does the device's part: the video is ready, and it lasts 4 s.
    private static void prepared(VideoView view) {
        ShadowVideoView video = shadowOf(view);
        // With a 4000 ms length, a seek bar moved to its halfway mark of 500 lands on 2000 ms.
        video.setDuration(4000);
        // The listener the screen set is called with null as its player, after which the idle runs
        // whatever it posted.
        video.getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void localVideoPlaysFromTheExpansionFileAndFullScreenBackReturnsToTheSamePosition() throws Exception {
        VideoCulturalNotesListActivity list = openList();
        assertEquals("Back\nVideo notes\nBuilding a kayak\nNorthern lights\n", texts(list));
        ListView lv = list.findViewById(R.id.lv_video_cultural_notes);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        VideoCulturalNotesActivity note = AppHost.next(list, VideoCulturalNotesActivity.class);
        assertTrue(texts(note).endsWith(
                "Building a kayak\nA kayak is made of a frame and a skin.\nIt carries one hunter.\n"));

        VideoView view = note.findViewById(R.id.vv_video_cultural_notes);
        // The video URI is a plain file path to the copy in the app's external files.
        File copy = new File(shadowOf(view).getVideoURIString());
        assertEquals(new File(note.getExternalFilesDir(null), "kayak.mp4"), copy);
        // The copy is compared byte for byte with the source video under src/main/expansion, so
        // the packed expansion file must hold that same video.
        assertArrayEquals(Files.readAllBytes(new File("src/main/expansion/cultural_notes/video/kayak.mp4").toPath()),
                Files.readAllBytes(copy.toPath()));

        // Playback begins only once prepared has run, and the pause button is then shown.
        prepared(view);
        assertTrue(view.isPlaying());
        assertTrue(note.findViewById(R.id.pause).isShown());
        SeekBar bar = note.findViewById(R.id.mediacontroller_progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 500, true);
        assertEquals(2000, view.getCurrentPosition());

        // Tapping the controller area opens the full-screen player.
        note.findViewById(R.id.ll_media_controller_video_cultural_notes).performClick();
        VideoCulturalNotesFullScreen full = AppHost.next(note, VideoCulturalNotesFullScreen.class);
        VideoView fullView = full.findViewById(R.id.vv_full_screen);
        // Full screen plays the same copied file rather than a new copy.
        assertEquals(copy.getPath(), shadowOf(fullView).getVideoURIString());
        prepared(fullView);
        assertTrue(fullView.isPlaying());
        // Full screen resumes at the 2000 ms the note had reached.
        assertEquals(2000, fullView.getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The controller is shown in its own window, so its texts are read from the last view
        // added through the window manager.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(full.getWindowManager())).getViews();
        // "00:02" is the 2000 ms position and "00:04" the 4000 ms length, each as minutes and
        // seconds.
        assertEquals("00:02\n00:04\n", AppHost.visibleTexts(windows.get(windows.size() - 1)));

        // Back starts the note screen again, which next checks, and the new note resumes at the
        // same 2000 ms.
        full.onBackPressed();
        VideoCulturalNotesActivity back = AppHost.next(full, VideoCulturalNotesActivity.class);
        VideoView backView = back.findViewById(R.id.vv_video_cultural_notes);
        prepared(backView);
        assertTrue(backView.isPlaying());
        assertEquals(2000, backView.getCurrentPosition());
    }

    @Test
    public void fullScreenInLandscapeFitsTheScreen() throws Exception {
        VideoCulturalNotesActivity note = openNote(0);
        // The landscape qualifier and a 90 degree rotation are set before full screen opens, so it
        // lays out against the turned display.
        RuntimeEnvironment.setQualifiers("+land");
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        note.findViewById(R.id.ll_media_controller_video_cultural_notes).performClick();
        VideoCulturalNotesFullScreen full = AppHost.next(note, VideoCulturalNotesFullScreen.class);
        Display display = full.getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams size = full.findViewById(R.id.vv_full_screen).getLayoutParams();
        // The video fills the display's height without its width exceeding the display's width.
        assertEquals(display.getHeight(), size.height);
        assertTrue(size.width <= display.getWidth());
    }

    @Test
    public void noteWithUrlPlaysItsYouTubeVideo() throws Exception {
        VideoCulturalNotesActivity note = openNote(1);
        // A note that has a link finishes itself and starts the YouTube screen instead of playing
        // locally.
        assertTrue(note.isFinishing());
        YouTobeActivity youTube = AppHost.next(note, YouTobeActivity.class);
        assertEquals("Back\nVideo notes\n", texts(youTube));
        YouTubePlayerView player = youTube.findViewById(R.id.youtobe_player_view_cultural_notes);
        assertEquals("sampleVid01", player.getVideoId());
        assertTrue(player.isPlaying());
    }
}
