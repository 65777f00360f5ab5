package player

/**
 * Stand-in for the YouTube player library's player states (not served here), under the name the
 * room's watch-together player imports: the state a video player reports to its listeners.
 */
enum class VideoState {
    UNKNOWN,
    UNSTARTED,
    ENDED,
    PLAYING,
    PAUSED,
    BUFFERING,
    VIDEO_CUED
}
