package playerstate

import com.lorrenia.quasato.player.AudioPlayerController

/** The player's state as the feed pages ask it. */
object PlayerState {
    @JvmStatic
    fun isPlaying(): Boolean = AudioPlayerController.getInstance().isPlaying()
}
