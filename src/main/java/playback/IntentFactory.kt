package playback

import com.lorrenia.quasato.player.AudioPlayerController

/** The app's shared audio player, as the play status bar reads it. */
object IntentFactory {
    @JvmStatic
    val player: AudioPlayerController
        get() = AudioPlayerController.getInstance()
}
