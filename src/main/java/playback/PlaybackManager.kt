package playback

import com.lorrenia.quasato.player.AudioPlayerController

/** The app's player as the feed pages reach it: whether they may play, and the player itself. */
object PlaybackManager {
    private var enabled = true

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun getInstance(): AudioPlayerController = AudioPlayerController.getInstance()
}
