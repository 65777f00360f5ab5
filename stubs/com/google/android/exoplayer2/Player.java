// Stand-in for ExoPlayer 2's Player interface (com.google.android.exoplayer:exoplayer-core, not on
// Maven Central): only the playback state constants that the player's listeners compare against.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
}
