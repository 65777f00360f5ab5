/*
 * Declares the player event callbacks for state, errors, timing, loading, rate, quality and video
 * metadata. Every method except onApiChange receives the YouTubePlayer that raised the event.
 * AbstractYouTubePlayerListener implements all of them with empty bodies, so adding a method here
 * requires adding it there.
 */
package youtube.player.listener

import youtube.player.PlaybackQuality
import youtube.player.PlaybackRate
import youtube.player.PlayerError
import youtube.player.PlayerState
import youtube.player.YouTubePlayer

interface YouTubePlayerListener {
    fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float)

    fun onVideoLoaded(youTubePlayer: YouTubePlayer)

    fun onError(youTubePlayer: YouTubePlayer, error: PlayerError)

    fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String)

    fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float)

    fun onReady(youTubePlayer: YouTubePlayer)

    fun onPlaybackRateChanged(youTubePlayer: YouTubePlayer, playbackRate: PlaybackRate)

    fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState)

    fun onPlaybackQualityChange(
        youTubePlayer: YouTubePlayer,
        playbackQuality: PlaybackQuality
    )

    fun onApiChange()

    fun onLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float)

    fun onPlayingState(youTubePlayer: YouTubePlayer, playing: Boolean)

    fun onPlaybackRateUpdated(youTubePlayer: YouTubePlayer, playbackRate: PlaybackRate)
}
