package reward

import com.lorrenia.quasato.player.MediaPlayer
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/**
 * A mix feed play card's watch on its player: it counts the play's stalls (and their time), seeks and errors and
 * the time to the first frame, and reports them with the card's tracking params when the play completes or the
 * card goes ([release]).
 */
class RewardHelper : MediaPlayer.ProgressListener, MediaPlayer.MediaStateListener, MediaPlayer.BufferingListener,
    MediaPlayer.SeekListener, MediaPlayer.RenderListener, MediaPlayer.PlayerEventListener {

    private var params: Map<String, Any?> = emptyMap()
    private var loadStart = 0L
    private var firstFrameMs = -1L
    private var stallCount = 0
    private var stallStart = 0L
    private var stallMs = 0L
    private var seekCount = 0
    private var errorCount = 0
    private var lastPosition = 0L
    private var duration = 0L

    fun setTrackingParams(params: Map<String, Any?>) {
        this.params = params.toMap()
    }

    override fun onStateChanged(mp: MediaPlayer, state: Int) {
        when (state) {
            11 -> if (loadStart == 0L) loadStart = System.currentTimeMillis()
            31 -> report()
        }
    }

    override fun onProgress(mp: MediaPlayer, position: Long, duration: Long) {
        lastPosition = position
        this.duration = duration
    }

    override fun onBufferingStart(mp: MediaPlayer) {
        stallCount++
        stallStart = System.currentTimeMillis()
    }

    override fun onBufferingEnd(mp: MediaPlayer) {
        if (stallStart > 0L) stallMs += System.currentTimeMillis() - stallStart
        stallStart = 0L
    }

    override fun onSeek(mp: MediaPlayer, position: Long) {
        seekCount++
    }

    override fun onRenderStart(mp: MediaPlayer) {
        if (firstFrameMs < 0L && loadStart > 0L) firstFrameMs = System.currentTimeMillis() - loadStart
    }

    override fun onError(mp: MediaPlayer, ex: Throwable) {
        errorCount++
    }

    /** Reports what was counted since the last report, if the card played at all. */
    private fun report() {
        if (loadStart == 0L && stallCount == 0 && seekCount == 0 && errorCount == 0) return
        AnalyticsTracker2.logEvent(
            "community_newfeed_play_quality",
            params + mapOf(
                "first_frame" to firstFrameMs, "stall_count" to stallCount, "stall_ms" to stallMs,
                "seek_count" to seekCount, "error_count" to errorCount, "position" to lastPosition, "duration" to duration,
            ),
        )
        loadStart = 0L
        firstFrameMs = -1L
        stallCount = 0
        stallStart = 0L
        stallMs = 0L
        seekCount = 0
        errorCount = 0
    }

    fun release() = report()
}
