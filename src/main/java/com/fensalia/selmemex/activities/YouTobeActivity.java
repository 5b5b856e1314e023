/*
 * Plays a YouTube video whose ID comes in the youtobe_video_id extra, inside a layout with a
 * header and a back button. onCreate initializes the player view with this activity as the
 * callback. onInitializationSuccess keeps the player, registers for fullscreen changes, cues the
 * video on a fresh start and calls play. Each fullscreen change updates the flag that doLayout
 * reads when it sets the player's width and height.
 */
package com.fensalia.selmemex.activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.selmemex.androidinuvialuktunjanth.R;

public class YouTobeActivity extends YouTubeFailureRecoveryActivity implements YouTubePlayer.OnFullscreenListener {

    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    private String mVideoID;
    private YouTubePlayerView playerView;
    private YouTubePlayer player;
    /**
     * Starts false, so the doLayout call in onCreate takes the non-fullscreen branch; after that
     * it holds the player's most recent fullscreen state.
     */
    private boolean fullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoID = getIntent().getStringExtra("youtobe_video_id");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_youtobe_video_cultural_notes);

        initBackButton();
        setHeaderTitle(getString(R.string.video_culture_notes_name));

        playerView = (YouTubePlayerView) findViewById(R.id.youtobe_player_view_cultural_notes);
        playerView.initialize("YOUR_YOUTUBE_API_KEY", this);

        doLayout();
    }

    /**
     * Returns the same view that onCreate initialized as the player provider.
     */
    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return playerView;
    }

    /**
     * The header helpers look up tv_header_title and btn_header_left in the current layout, so
     * they work only after setContentView.
     */
    protected void setHeaderTitle(String title) {
        ((TextView) findViewById(R.id.tv_header_title)).setText(title);
    }

    protected void initBackButton() {
        setHeaderLeftButton(getString(R.string.header_go_back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Sets the label and click listener of the left header button and makes the button visible.
     */
    public void setHeaderLeftButton(String title, View.OnClickListener listener) {
        Button btn = (Button) findViewById(R.id.btn_header_left);
        btn.setText(title);
        btn.setOnClickListener(listener);
        btn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        player.addFullscreenControlFlag(8);
        player.setOnFullscreenListener(this);

        // A restored player keeps its earlier video, so the video is cued only on a fresh start;
        // play is called in both cases.
        if (!wasRestored) {
            player.cueVideo(mVideoID);
        }
        this.player.play();
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        fullscreen = isFullscreen;
        doLayout();
    }

    /**
     * Edits the player view's existing LayoutParams, which must be LinearLayout params or the cast
     * fails. The width is MATCH_PARENT in every branch.
     */
    private void doLayout() {
        LinearLayout.LayoutParams playerParams =
                (LinearLayout.LayoutParams) playerView.getLayoutParams();
        if (fullscreen) {
            // In fullscreen the player is laid out across the whole screen.
            playerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            playerParams.height = LinearLayout.LayoutParams.MATCH_PARENT;

        } else {
            // Outside fullscreen the player fills the screen in landscape and wraps its height in portrait.
            if (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                playerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                playerParams.height = LinearLayout.LayoutParams.MATCH_PARENT;

            } else {
                playerParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                playerParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        }
    }
}
