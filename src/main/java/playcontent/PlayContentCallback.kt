package playcontent

import android.view.MotionEvent
import com.lorrenia.quasato.playdetail.bean.RecordingVoteBean

/** What the content shown on a detail page (recording, video or images) tells the page. */
interface PlayContentCallback {
    fun onTouchEvent(event: MotionEvent)
    fun onReloadRequested()
    fun onRefreshRequested()
    fun onPlayStarted()
    fun onPlayPaused()
    fun onPositionChanged(current: Float, duration: Float)
    fun onEnterFullscreen()
    fun onExitFullscreen()
    fun onLikeClicked()
    fun onRecordingIdChanged(recordingId: String)
    fun onVideoTraced(isAdd: Boolean)
    fun onTrendRefresh()
    fun onPropsSent(success: Boolean, propsId: String)
    fun onVoteButtonClick(model: RecordingVoteBean)
    fun onVoteCardClick(model: RecordingVoteBean)

    /** The content's size on screen is known (a video's frame, the first image, a recording's cover). */
    fun onContentSizeChanged(width: Float, height: Float)

    /** The content screen was attached to the page. */
    fun onAttached()

    /** A double tap liked the content: the page shows its heart where [event] touched. */
    fun showLikeAnimation(event: MotionEvent)

    fun showLoading()
    fun hideLoading()

    /** The content's data arrived, then was bound to its views. */
    fun onContentLoaded()
    fun onContentBound()

    /** A video is playing or paused (not ended), its state changed, or it ended or failed. */
    fun onPlaybackActive()
    fun onPlaybackUpdated()
    fun onPlaybackStopped()
}
