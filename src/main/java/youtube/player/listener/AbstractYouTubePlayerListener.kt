/*
 * Implements every YouTubePlayerListener callback with an empty body, so a subclass overrides only
 * the events it handles and ignores the rest. Both interfaces must be changed together: a method
 * added to the interface without a default body here would break every subclass of this class.
 */
package youtube.player.listener

import youtube.player.PlaybackQuality
import youtube.player.PlaybackRate
import youtube.player.PlayerError
import youtube.player.PlayerState
import youtube.player.YouTubePlayer

abstract class AbstractYouTubePlayerListener : YouTubePlayerListener {
    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {}
    override fun onVideoLoaded(youTubePlayer: YouTubePlayer) {}
    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) {}
    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {}
    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {}
    override fun onReady(youTubePlayer: YouTubePlayer) {}
    override fun onPlaybackRateChanged(youTubePlayer: YouTubePlayer, playbackRate: PlaybackRate) {}
    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {}
    override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlaybackQuality) {}
    /**
     * This is the only callback that receives no player argument, matching the interface.
     */
    override fun onApiChange() {}
    override fun onLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {}
    override fun onPlayingState(youTubePlayer: YouTubePlayer, playing: Boolean) {}
    override fun onPlaybackRateUpdated(youTubePlayer: YouTubePlayer, playbackRate: PlaybackRate) {}
}
