// Stand-in for the YouTube Android Player API's YouTubePlayer (never published to Maven); written from this app's callers.
package com.google.android.youtube.player;

/** Controls the player that a Provider hands to its OnInitializedListener. */
public interface YouTubePlayer {

    interface Provider {
        void initialize(String apiKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    enum PlayerStyle {
        DEFAULT
    }

    enum ErrorReason {
        NOT_PLAYABLE
    }

    void loadVideo(String videoId);

    void cueVideo(String videoId);

    void seekToMillis(int millis);

    void setPlayerStyle(PlayerStyle style);

    void setFullscreenControlFlags(int flags);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);
}
