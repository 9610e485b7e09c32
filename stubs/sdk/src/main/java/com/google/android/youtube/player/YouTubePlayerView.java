// Stand-in for the YouTube Android Player API's YouTubePlayerView (never published to Maven); written from this app's callers.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A view standing where the video plays. It plays nothing: it shows which video is loaded or cued
 * and the position asked for. initialize fails for an empty key and succeeds otherwise.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final TextView label;
    private final Player player = new Player();

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(String apiKey, YouTubePlayer.OnInitializedListener listener) {
        // Only a blank key fails here; the real player also fails when the YouTube app is missing
        // or out of date, with other results than INVALID_API_KEY.
        if (apiKey == null || apiKey.trim().isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.INVALID_API_KEY);
        } else {
            listener.onInitializationSuccess(this, player, false);
        }
    }

    private final class Player implements YouTubePlayer {
        private String videoId;
        private int positionMillis;
        private PlayerStateChangeListener listener;

        @Override
        public void loadVideo(String id) {
            cue(id, true);
        }

        @Override
        public void cueVideo(String id) {
            cue(id, false);
        }

        private void cue(String id, boolean start) {
            if (id == null || id.trim().isEmpty()) {
                if (listener != null) listener.onError(ErrorReason.NOT_PLAYABLE);
                return;
            }
            videoId = id;
            positionMillis = 0;
            show();
            // The listener hears each event at once, inside this call, while the real player
            // reports them later as the video loads and starts.
            if (listener != null) {
                listener.onLoading();
                listener.onLoaded(id);
                if (start) listener.onVideoStarted();
            }
        }

        @Override
        public void seekToMillis(int millis) {
            positionMillis = Math.max(0, millis);
            show();
        }

        /**
         * The style is ignored, while the real player changes its controls to match it.
         */
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener stateListener) {
            listener = stateListener;
        }

        private void show() {
            int seconds = positionMillis / 1000;
            label.setText("Video " + videoId + " at " + seconds / 60 + ":" + String.format(java.util.Locale.US, "%02d", seconds % 60));
        }
    }
}
