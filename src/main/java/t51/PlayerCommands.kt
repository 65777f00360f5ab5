package t51

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.toFloat
import youtube.player.PlaybackRate
import youtube.player.YouTubePlayer

/** Commands sent to the room's YouTube player. */
object PlayerCommands {
    /** Loads the video (it starts playing) when [play], else only cues it at [startSecond]. */
    @JvmStatic
    fun loadOrCueVideo(player: YouTubePlayer, play: Boolean, videoId: String, startSecond: Float) {
        if (play) {
            player.loadVideo(videoId, startSecond)
        } else {
            player.cueVideo(videoId, startSecond)
        }
    }

    /** Sets the player's speed to the rate the room sends; a speed the player has no rate for is left alone. */
    @JvmStatic
    fun setPlaybackRate(player: YouTubePlayer, speed: Float) {
        PlaybackRate.values().firstOrNull { it != PlaybackRate.UNKNOWN && it.toFloat() == speed }?.also {
            player.setPlaybackRate(it)
        }
    }
}
