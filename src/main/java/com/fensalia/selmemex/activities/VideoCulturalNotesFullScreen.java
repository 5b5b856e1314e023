/*
 * Plays one cultural-note video from a local file in a full-screen window and acts as its own
 * MediaPlayerControl, so control calls go to the VideoView and toggle an overlay play button.
 * onCreate picks the note by the video_notes_pos extra and, when its video ID is empty, resolves a
 * file path for setupVideoView, which sizes the view and sets the URI and listeners. Playback
 * begins in onPrepared. Leaving, by back or at the end of the video, opens
 * VideoCulturalNotesActivity with the current position and clears a shared static flag that
 * onResume reads.
 */
package com.fensalia.selmemex.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.HoChunkApp;
import com.fensalia.selmemex.data.VideoCulturalNotes;
import com.fensalia.selmemex.view.MediaControllerWithoutHide;

import java.io.IOException;

public class VideoCulturalNotesFullScreen extends DefaultActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaController.MediaPlayerControl {

    private VideoCulturalNotes mVideoCulturalNotes;
    private VideoView mVideoView;
    private MediaControllerWithoutHide mMediaController;
    private ImageButton playVideoButton;
    private RelativeLayout mAnchorRelativeLayout;
    private String mPath;
    /**
     * Millisecond offset that onPrepared seeks to. It starts from the intent's
     * video_current_position (0 if absent) and is replaced by the saved value after recreation.
     */
    private int mVideoCurrentPossition;
    /**
     * Index of the note among the video items, -1 when the intent lacks video_notes_pos; it is
     * also sent back to the notes screen on leaving.
     */
    private int mPosition;
    /**
     * True only when the activity is created without saved state; onPrepared uses it to decide
     * whether playback starts by itself.
     */
    private boolean firstRun;

    private final float mAspectRatio = 0.8484849F;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_full_screen);
        if (savedInstanceState == null) {
            firstRun = true;
        } else {
            firstRun = false;
        }
        mAnchorRelativeLayout = (RelativeLayout) findViewById(R.id.rl_anchor);
        mAnchorRelativeLayout.setOnClickListener(this);
        playVideoButton = (ImageButton) findViewById(R.id.playVideoButton);
        playVideoButton.setOnClickListener(this);
        // The play button stays hidden until playback is paused or a recreated activity has
        // prepared its video.
        hidePlayButton();

        mPosition = getIntent().getIntExtra("video_notes_pos", -1);
        mVideoCurrentPossition = getIntent().getIntExtra("video_current_position", 0);
        mVideoCulturalNotes = VideoCulturalNotes.parse(getVideoCulturalNotesFilesData().getVideo().item(mPosition));
        // Looked up here so that the view is there even when no local video is set up.
        mVideoView = (VideoView) findViewById(R.id.vv_full_screen);


        // Only a note with an empty video ID gets a local path and a VideoView source; for any
        // other note no URI is set here.
        if (mVideoCulturalNotes.getVideoID().equals("")) {
            try {
                mPath = HoChunkApp.getInstance().getResManager().getCulturalNoteVideoPath(mVideoCulturalNotes.getVideo());
                setupVideoView(mPath);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.error_player, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Created while the activity is being built, so it posts to the main thread's looper;
     * runnables posted from onPrepared run after that callback returns.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onResume() {
        super.onResume();

        // The flag is false after backToParentActivity. Resuming this screen in that state sets it
        // back to true and opens the notes list on top.
        if (!HoChunkApp.sBackIsNotPressedInVideoCulturalNotes) {
            HoChunkApp.sBackIsNotPressedInVideoCulturalNotes = true;
            Intent i = new Intent(this, VideoCulturalNotesListActivity.class);
            startActivity(i);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pausing through pause() also shows the play button, so a returning user sees a stopped
        // video with the button visible.
        if (isPlaying()) {
            pause();
        }
    }


    private void setupVideoView(String mPath) {
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        // In portrait the view is screen width wide and width × mAspectRatio tall, e.g. 1080 → 916
        // px. Otherwise it is height / mAspectRatio wide and height tall, e.g. 1080 → 1272 × 1080.
        if (display.getRotation() == Surface.ROTATION_0 || display.getRotation() == Surface.ROTATION_180) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, (int) (width * mAspectRatio));
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            mVideoView.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (height / mAspectRatio), height);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            mVideoView.setLayoutParams(lp);
        }

        // The controller is only created here; it is attached to the VideoView and to the anchor
        // layout in onPrepared.
        mMediaController = new MediaControllerWithoutHide(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse(mPath);
                    mVideoView.setVideoURI(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {

            mVideoView.setOnPreparedListener(this);
            // Reaching the end of the video leads to the same hand-off as the back key.
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    backToParentActivity();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the intent's start offset with the position saved before recreation. For
        // example, 42000 saved before a rotation becomes the offset that onPrepared seeks to.
        mVideoCurrentPossition = savedInstanceState.getInt("video_current_position_after_rotate");
        mVideoView.seekTo(mVideoCurrentPossition);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the live playback position so the recreated activity can resume from it.
        outState.putInt("video_current_position_after_rotate", mVideoView.getCurrentPosition());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * start and pause keep the overlay button in step with playback: hidden while playing, visible
     * while paused.
     */
    @Override
    public void start() {
        mVideoView.start();
        hidePlayButton();
    }

    @Override
    public void pause() {
        mVideoView.pause();
        showPlayButton();
    }

    @Override
    public int getDuration() {
        return mVideoView.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    @Override
    public void seekTo(int i) {
        mVideoView.seekTo(i);
    }

    @Override
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    /**
     * No buffering progress is reported, and the capability answers below are fixed: pausing and
     * seeking in both directions are always allowed.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Taps on the anchor area and on the play button both toggle playback. An
     * IllegalStateException thrown by start is swallowed.
     */
    @Override
    public void onClick(View v) {
        if (isPlaying()) {
            pause();
        } else {
            try {
                start();
            } catch (IllegalStateException ise) {

            }
        }
    }

    /**
     * The back key does not call super, so this activity is not finished here; it takes the same
     * hand-off as video completion.
     */
    public void onBackPressed() {
        backToParentActivity();
    }

    public void backToParentActivity() {
        // Clearing the flag makes onResume open the notes list if this activity is resumed again
        // later.
        HoChunkApp.sBackIsNotPressedInVideoCulturalNotes = false;
        Intent i = new Intent(this, VideoCulturalNotesActivity.class);
        i.putExtra("video_notes_pos", mPosition);
        // The current playback position travels with the intent, so the notes screen receives the
        // point where the video stopped.
        i.putExtra("video_current_position", mVideoView.getCurrentPosition());
        startActivity(i);
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // Attaching the controller waits until the media is prepared, so the controls only act on
        // a ready player.
        mMediaController.setMediaPlayer(mVideoView);
        mMediaController.setAnchorView(mAnchorRelativeLayout);
        mMediaController.setFocusable(true);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // After a rotation firstRun is false, so the video waits with the play button
                // shown, though it is still moved to the saved offset. A fresh launch starts
                // playing and then seeks.
                if (firstRun) {
                    start();
                } else {
                    showPlayButton();
                }
                mVideoView.seekTo(mVideoCurrentPossition);
                mMediaController.setEnabled(true);
                mMediaController.show();
            }
        });
    }

    private void showPlayButton() {
        playVideoButton.setVisibility(View.VISIBLE);
    }

    private void hidePlayButton() {
        playVideoButton.setVisibility(View.GONE);
    }

}
