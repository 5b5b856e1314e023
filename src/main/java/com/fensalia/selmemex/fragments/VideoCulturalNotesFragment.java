/*
 * Plays one cultural-note video chosen by the "video_notes_pos" intent extra, or hands it to
 * YouTobeActivity when the note carries a video ID. For local videos onViewCreated resolves a file
 * path and calls setupVideoView, which sets the URI, listeners and texts. Once the player is
 * prepared, onPrepared attaches MyMediaController, starts from the "video_current_position" extra
 * and schedules checks that size the controller's container when it has a height. The fragment is
 * itself the controller's MediaPlayerControl, delegating to the VideoView, and a click or the
 * full-screen toggle opens VideoCulturalNotesFullScreen with the current playback time.
 */
package com.fensalia.selmemex.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.selmemex.androidinuvialuktunjanth.R;
import com.fensalia.selmemex.HoChunkApp;
import com.fensalia.selmemex.activities.DefaultActivity;
import com.fensalia.selmemex.activities.VideoCulturalNotesFullScreen;
import com.fensalia.selmemex.activities.YouTobeActivity;
import com.fensalia.selmemex.data.VideoCulturalNotes;
import com.fensalia.selmemex.view.MyMediaController;

import java.io.IOException;

public class VideoCulturalNotesFragment extends DefaultFragment implements View.OnClickListener, MediaPlayer.OnPreparedListener,
        MediaController.MediaPlayerControl, MyMediaController.MediaPlayerControl {

    private MyMediaController mMediaController;
    /**
     * Index of the note in the activity's video list; -1 when the extra is missing.
     */
    private int mPosition;
    /**
     * Playback time in milliseconds to start from, and the point the video returns to on
     * completion.
     */
    private int mVideoCurrentPosition;
    private VideoView mVideoView;
    private String mPath;
    /**
     * Looked up by the same ll_for_media_controller id as mLinearLayoutForMediaController; this
     * reference serves as the controller's anchor, the other is resized.
     */
    private LinearLayout mAnchorLinearLayout;
    private LinearLayout mVideoViewLinearLayout;
    private LinearLayout mLinearLayoutForMediaController;
    private View mAnchorView;
    private TextView mTvLabelVideoCulturalNotes;
    private TextView mTvWordsVideoCulturalNotes;
    private VideoCulturalNotes mVideoCulturalNotes;

    private Handler mHandler = new Handler();

    /**
     * Set by the first delayed check in onPrepared that finds a laid-out controller, so later
     * checks leave the size alone.
     */
    private boolean mLinearLayoutForMediaControllerSizeIsSet;
    /**
     * Multiplier for the delayed checks' timeouts; as a field it is never reset, so it keeps
     * counting across calls to onPrepared.
     */
    private int mAuxiliaryIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAnchorView = inflater.inflate(R.layout.fragment_video_cultural_notes, container, false);
        mAnchorLinearLayout = (LinearLayout) mAnchorView.findViewById(R.id.ll_for_media_controller);
        mVideoViewLinearLayout = (LinearLayout) mAnchorView.findViewById(R.id.ll_media_controller_video_cultural_notes);
        mVideoViewLinearLayout.setOnClickListener(this);
        // Looked up here so that the view is there even when no video could be set up.
        mVideoView = (VideoView) mAnchorView.findViewById(R.id.vv_video_cultural_notes);

        return mAnchorView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPosition = getActivity().getIntent().getIntExtra("video_notes_pos", -1);
        mVideoCurrentPosition = getActivity().getIntent().getIntExtra("video_current_position", 0);

        mVideoCulturalNotes = VideoCulturalNotes.parse(((DefaultActivity) getActivity()).getVideoCulturalNotesFilesData().
                getVideo().item(mPosition));
        mLinearLayoutForMediaController = (LinearLayout) mAnchorView.findViewById(R.id.ll_for_media_controller);

        // A note with a non-empty video ID goes to YouTobeActivity and this activity is finished,
        // so no local player setup runs and mMediaController stays null.
        if (!mVideoCulturalNotes.getVideoID().equals("")) {
            Intent youTobeIntent = new Intent(getActivity(), YouTobeActivity.class);
            youTobeIntent.putExtra("youtobe_video_id", mVideoCulturalNotes.getVideoID());
            startActivity(youTobeIntent);
            getActivity().finish();
        } else {
            try {
                // If the path cannot be resolved, setupVideoView is skipped and only a toast is
                // shown, leaving the view without a URI or controller.
                mPath = HoChunkApp.getInstance().getResManager().getCulturalNoteVideoPath(mVideoCulturalNotes.getVideo());
                setupVideoView(mPath);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), R.string.error_player, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setupVideoView(final String mPath) {
        mMediaController = new MyMediaController(getActivity());

        ((DefaultActivity) getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs through runOnUiThread; an unparsable path is only logged.
                    Uri uri = Uri.parse(mPath);
                    mVideoView.setVideoURI(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        try {
            mVideoView.setOnPreparedListener(this);
            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the video jumps back to the position it was opened with, not
                    // to zero, and the play/pause button is refreshed.
                    mVideoView.seekTo(mVideoCurrentPosition);
                    mMediaController.updatePausePlay();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTvLabelVideoCulturalNotes = (TextView) mAnchorView.findViewById(R.id.tv_label_video_cultural_notes);
        mTvWordsVideoCulturalNotes = (TextView) mAnchorView.findViewById(R.id.tv_words_video_cultural_notes);

        mTvLabelVideoCulturalNotes.setText(mVideoCulturalNotes.getName());
        // Note text marks line breaks with the two characters "/n", which become the system line
        // separator here.
        mTvWordsVideoCulturalNotes.setText(mVideoCulturalNotes.getWords().replace("/n", System.getProperty("line.separator")));

        // The font is loaded from the app's assets each time a video is set up.
        mTvWordsVideoCulturalNotes.setTypeface(Typeface.createFromAsset(
                getActivity().getAssets(), "font/font_for_characters.ttf"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops playback when the fragment leaves the foreground; pause also refreshes the
        // controller's play/pause state.
        if (isPlaying()) {
            pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        startFullScreenActivity();
    }

    public void startFullScreenActivity() {
        Intent intent = new Intent(getActivity(), VideoCulturalNotesFullScreen.class);
        intent.putExtra("video_notes_pos", mPosition);
        // Current playback time goes along under the same key this fragment reads on creation, so
        // playback can continue from that point.
        intent.putExtra("video_current_position", mVideoView.getCurrentPosition());
        // Sets the shared static flag on HoChunkApp before leaving; this fragment only ever sets
        // it to true.
        HoChunkApp.sBackIsNotPressedInVideoCulturalNotes = true;
        startActivity(intent);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mMediaController.setMediaPlayer(this);
        mMediaController.setAnchorView(mAnchorLinearLayout);
        // Start and seek are posted to the main-thread Handler so they run after onPrepared
        // returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mVideoView.start();
                mVideoView.seekTo(mVideoCurrentPosition);
                mMediaController.setEnabled(true);
                mMediaController.show(0);
            }
        });
        int delay = 5;

        mLinearLayoutForMediaControllerSizeIsSet = false;
        // The loop does not wait: it posts 49 checks at once, delayed 5, 10, ... 245 ms
        // (mAuxiliaryIndex times 5), because the flag only changes when one of them runs later on
        // the main thread. Each check resizes only if the controller has a height and no earlier
        // check did so.
        do {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mMediaController.getHeight() > 0 && !mLinearLayoutForMediaControllerSizeIsSet) {
                        // Large HD screens get a container 1.5 times the controller's height plus
                        // 5 pixels, so 100 becomes 155; other screens get 105.
                        if (check7inchWithHD()) {
                            mLinearLayoutForMediaController.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    (int) (mMediaController.getHeight() * 1.5f + 5)));
                        } else {
                            mLinearLayoutForMediaController.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    mMediaController.getHeight() + 5));
                        }
                        mLinearLayoutForMediaControllerSizeIsSet = true;
                    }
                }
            }, mAuxiliaryIndex * delay);

            mAuxiliaryIndex++;
        } while (!mLinearLayoutForMediaControllerSizeIsSet && mAuxiliaryIndex < 50);
    }

    /**
     * Converts the display size to dp and returns true when the shorter side exceeds 500 dp and
     * the pixel height exceeds 1800. Example: 1200x1920 px at density 2.0 is 600x960 dp, smallest
     * 600, height 1920, so true; a NullPointerException, such as from a missing activity, gives
     * false.
     */
    public boolean check7inchWithHD() {
        boolean result = false;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;

            float scaleFactor = metrics.density;

            float widthDp = widthPixels / scaleFactor;
            float heightDp = heightPixels / scaleFactor;
            float smallestWidth = Math.min(widthDp, heightDp);

            if (smallestWidth > 500 && heightPixels > 1800) {
                result = true;
            }
        } catch (NullPointerException e) {
        }
        return result;
    }

    // MediaPlayerControl implementation
    @Override
    public void start() {
        mVideoView.start();
    }

    @Override
    public void pause() {
        mVideoView.pause();
        mMediaController.updatePausePlay();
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
    public void seekTo(int position) {
        mVideoView.seekTo(position);
    }

    @Override
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    /**
     * No buffering figure is reported; the capability methods below allow pausing and seeking both
     * ways.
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

    /**
     * Always false here, since full screen is a separate activity that toggleFullScreen opens.
     */
    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void toggleFullScreen() {
        startFullScreenActivity();
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
