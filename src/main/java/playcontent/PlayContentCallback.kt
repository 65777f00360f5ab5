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
}
