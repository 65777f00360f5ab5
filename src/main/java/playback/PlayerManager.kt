package playback

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.player.MediaPlayerCore

/** Holds the app's shared media player, which the screens that play a media take in turn. */
object PlayerManager {
    private var player: MediaPlayerCore? = null

    @JvmStatic
    fun getPlayer(): MediaPlayerCore = player ?: MediaPlayerCore(App.INSTANCE).also { player = it }

    @JvmStatic
    fun get(): MediaPlayerCore = getPlayer()

    /** Releases the shared player; the next getPlayer makes a new one. */
    @JvmStatic
    fun release() {
        player?.release()
        player = null
    }
}
