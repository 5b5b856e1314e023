/*
 * An inline bar of player controls, driven by one Handler. show makes it visible, starts the
 * progress runnable and may schedule mFadeOut. The progress runnable reposts itself to the next
 * whole second of playback while the bar shows, playback runs and no drag is under way. Buttons
 * and the seek bar act on the MediaPlayerControl and then refresh progress; the seek bar works on
 * a 0..1000 scale mapped to the player's duration. setMediaPlayer must be given a player before
 * show, since the progress loop reads it without a null check.
 */
package com.fensalia.selmemex.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmemex.androidinuvialuktunjanth.R;

import java.util.Locale;

/**
 * Media controls that sit inside the screen's layout, under the anchor view, rather than in a
 * window of their own: play/pause, rewind, fast forward, a seek bar with the current and total
 * time, and a full-screen button. The player behind them is a {@link MediaPlayerControl}.
 */
public class MyMediaController extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    public interface MediaPlayerControl {
        void start();
        void pause();
        int getDuration();
        int getCurrentPosition();
        void seekTo(int pos);
        boolean isPlaying();
        int getBufferPercentage();
        boolean canPause();
        boolean canSeekBackward();
        boolean canSeekForward();
        boolean isFullScreen();
        void toggleFullScreen();
    }

    /**
     * Jump sizes in ms for the fast forward and rewind buttons.
     */
    private static final int FFWD_MS = 15000;
    private static final int REW_MS = 5000;

    private MediaPlayerControl mPlayer;
    private final ImageButton mPauseButton, mFfwdButton, mRewButton, mFullscreenButton;
    private final SeekBar mProgress;
    private final TextView mEndTime, mCurrentTime;
    /**
     * mShowing follows show and hide so the progress loop knows when to stop; mDragging is true
     * while the thumb is held, which pauses updates so they don't move it under the finger.
     */
    private boolean mShowing, mDragging;
    /**
     * Bound to the looper of the thread that builds the view, and its runnables touch views.
     */
    private final Handler mHandler = new Handler();

    private final Runnable mFadeOut = new Runnable() {
        public void run() {
            hide();
        }
    };

    // Updates the seek bar and times each second while the controls show and the player plays.
    private final Runnable mShowProgress = new Runnable() {
        public void run() {
            int pos = setProgress();
            if (mShowing && !mDragging && mPlayer.isPlaying()) {
                // Waits until the next second of playback: at 12340 ms it waits 660 ms, so the
                // shown seconds tick over with playback.
                mHandler.postDelayed(this, 1000 - pos % 1000);
            }
        }
    };

    public MyMediaController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.media_controller, this);
        mPauseButton = (ImageButton) findViewById(R.id.pause);
        mFfwdButton = (ImageButton) findViewById(R.id.ffwd);
        mRewButton = (ImageButton) findViewById(R.id.rew);
        mFullscreenButton = (ImageButton) findViewById(R.id.fullscreen);
        mProgress = (SeekBar) findViewById(R.id.mediacontroller_progress);
        mEndTime = (TextView) findViewById(R.id.time);
        mCurrentTime = (TextView) findViewById(R.id.time_current);
        mPauseButton.setOnClickListener(this);
        mFfwdButton.setOnClickListener(this);
        mRewButton.setOnClickListener(this);
        mFullscreenButton.setOnClickListener(this);
        // The seek bar runs from 0 to 1000, and setProgress and onProgressChanged convert between
        // this scale and ms.
        mProgress.setMax(1000);
        mProgress.setOnSeekBarChangeListener(this);
        // Hidden until show is called.
        setVisibility(GONE);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        // Reads the new player's state straight away, so player must not be null here.
        updatePausePlay();
        updateFullScreen();
    }

    /**
     * Puts the controls at the end of the given view group, across its width. Called again, it
     * moves them.
     */
    public void setAnchorView(ViewGroup view) {
        // A view can have only one parent, so it is taken out of the old one first; otherwise
        // addView would throw.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        view.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the controls for timeout ms; with 0 they stay until hide().
     */
    public void show(int timeout) {
        mShowing = true;
        setVisibility(VISIBLE);
        updatePausePlay();
        // Removing before posting keeps a single progress loop, however often show is called.
        mHandler.removeCallbacks(mShowProgress);
        mHandler.post(mShowProgress);
        // Each show restarts the fade timer, so the timeout counts from the latest call.
        mHandler.removeCallbacks(mFadeOut);
        if (timeout != 0) {
            mHandler.postDelayed(mFadeOut, timeout);
        }
    }

    public void hide() {
        mShowing = false;
        setVisibility(GONE);
        // Only the progress loop is cancelled here; a pending mFadeOut still runs and calls hide
        // again.
        mHandler.removeCallbacks(mShowProgress);
    }

    private int setProgress() {
        // Returns 0 when there is nothing to read or a drag is under way, so the loop's delay
        // comes to a full second.
        if (mPlayer == null || mDragging) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (duration > 0) {
            // Long arithmetic avoids int overflow: at 45 minutes, 1000 * 2700000 is past the int
            // range. At 30000 of 120000 ms the bar shows 250 of 1000.
            mProgress.setProgress((int) (1000L * position / duration));
        }
        // A buffer percentage of 0..100 times 10 fits the 0..1000 scale.
        mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
        mEndTime.setText(stringForTime(duration));
        mCurrentTime.setText(stringForTime(position));
        return position;
    }

    private static String stringForTime(int ms) {
        int s = ms / 1000;
        // Hours appear only from one hour on: 3725000 ms shows as 1:02:05, and 125000 ms as 02:05.
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public void updatePausePlay() {
        if (mPlayer != null) {
            mPauseButton.setImageResource(mPlayer.isPlaying() ? R.drawable.ic_media_pause
                    : R.drawable.ic_media_play);
        }
    }

    private void updateFullScreen() {
        // Needs a non-null player; setMediaPlayer is its only caller.
        mFullscreenButton.setImageResource(mPlayer.isFullScreen()
                ? R.drawable.ic_media_fullscreen_shrink : R.drawable.ic_media_fullscreen_stretch);
    }

    public void setInvisibleFullscreenButton() {
        mFullscreenButton.setVisibility(INVISIBLE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Without a player, each control follows enabled alone; with one, the pause, rewind and
        // fast forward buttons also need the player's consent.
        boolean known = mPlayer != null;
        mPauseButton.setEnabled(enabled && (!known || mPlayer.canPause()));
        mRewButton.setEnabled(enabled && (!known || mPlayer.canSeekBackward()));
        mFfwdButton.setEnabled(enabled && (!known || mPlayer.canSeekForward()));
        mProgress.setEnabled(enabled);
        mFullscreenButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (mPlayer == null) {
            return;
        }
        if (v == mPauseButton) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
            updatePausePlay();
        } else if (v == mFfwdButton) {
            // Clamped to the duration: at 50 s of a 60 s clip, fast forward seeks to 60 s.
            mPlayer.seekTo(Math.min(mPlayer.getDuration(), mPlayer.getCurrentPosition() + FFWD_MS));
        } else if (v == mRewButton) {
            // Clamped at 0: at 3 s, rewind seeks to 0.
            mPlayer.seekTo(Math.max(0, mPlayer.getCurrentPosition() - REW_MS));
        } else if (v == mFullscreenButton) {
            mPlayer.toggleFullScreen();
            updateFullScreen();
        }
        // A seek or toggle changes what the bar should show, so progress is refreshed at once and
        // the loop restarted.
        if (mShowing) {
            mHandler.removeCallbacks(mShowProgress);
            mHandler.post(mShowProgress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        // Stops the loop so it does not move the thumb while the finger holds it.
        mDragging = true;
        mHandler.removeCallbacks(mShowProgress);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && mPlayer != null) {
            // Maps back from the 0..1000 scale, using long arithmetic: progress 250 of a 120000 ms
            // clip seeks to 30000 ms. Seeks happen live while the user drags.
            int position = (int) ((long) mPlayer.getDuration() * progress / 1000);
            mPlayer.seekTo(position);
            mCurrentTime.setText(stringForTime(position));
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        mDragging = false;
        setProgress();
        updatePausePlay();
        // Restarts the loop stopped in onStartTrackingTouch; it posts whether or not the bar
        // shows, and the loop itself checks mShowing.
        mHandler.post(mShowProgress);
    }
}
