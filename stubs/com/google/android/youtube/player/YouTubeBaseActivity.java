package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android Player API (a video service's client that no registry serves):
 * the activity that hosts YouTubePlayerViews. It adds nothing to Activity here.
 */
public class YouTubeBaseActivity extends Activity {
}
