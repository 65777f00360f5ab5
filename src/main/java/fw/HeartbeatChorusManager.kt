package fw

import com.lorrenia.quasato.ktv.heartchorus.HeartbeatChorusConfig

/**
 * The heartbeat chorus's settings (HeartbeatChorusConfig: the match prices and free matches, the
 * matching animation's profiles, the background music, the playlist's song count) that the match
 * page and the chorus room's pages read. The match page's config load fills it (not built yet).
 */
object HeartbeatChorusManager {
    private var config: HeartbeatChorusConfig? = null

    @JvmStatic
    fun getConfig(): HeartbeatChorusConfig? = config
}
