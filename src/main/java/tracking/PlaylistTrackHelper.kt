package tracking

import playlist.PlayingHelper
import yr0.AtUserModel

/**
 * The player page's log context: the source the page was opened from, and the playing item's
 * ids, play mode and audio effect that each of its events carries.
 */
object PlaylistTrackHelper {

    @JvmStatic
    var source: String = ""

    /** The source under the names the player activity and action fragment use. */
    @JvmStatic
    var sourceName: String
        get() = source
        set(value) { source = value }

    @JvmStatic
    val logSource: String get() = source

    /** The playing item's recording and song ids, with [extra] added. */
    @JvmStatic
    fun buildExtra(extra: Map<String, Any>?): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        PlayingHelper.getCurrentMedia()?.let { media ->
            params["recording_id"] = media.getRecordingId()
            media.getSongId()?.let { params["song_id"] = it }
        }
        extra?.let { params.putAll(it) }
        return params
    }

    @JvmStatic
    fun buildParams(extra: Map<String, Any>?): HashMap<String, Any> = buildExtra(extra)

    @JvmStatic
    fun buildLogParams(extra: Map<String, Any>?): HashMap<String, Any> = buildExtra(extra)

    /** The play mode as the logs name it. */
    @JvmStatic
    fun getLogPlayMode(): String = when (PlayingHelper.getPlayMode()) {
        PlayingHelper.PlayMode.SINGLE_REPEAT -> "single"
        PlayingHelper.PlayMode.SEQUENCE -> "sequential"
        PlayingHelper.PlayMode.SHUFFLE -> "random"
    }

    @JvmStatic
    fun getLogPlayAudioEffect(): Int = AtUserModel.getInstance().getAudioEffect()
}
