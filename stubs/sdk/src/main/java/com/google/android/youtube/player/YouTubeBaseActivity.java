// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (never published to Maven); written from this app's callers.
package com.google.android.youtube.player;

import android.app.Activity;

/** The activity that hosts a YouTubePlayerView. */
public class YouTubeBaseActivity extends Activity {
}
