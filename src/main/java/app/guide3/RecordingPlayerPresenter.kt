/*
 * Declares the playback operations that a recording screen's presenter offers, bound to
 * RecordingPlayerView: playback control, surface attachment, state queries and video-size
 * listeners.
 */
package app.guide3

import android.view.Surface
import app.player.core.VideoPlayer
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.bean.Recordings

abstract class RecordingPlayerPresenter : BasePresenter<RecordingPlayerView>() {
    override fun getViewClass(): Class<RecordingPlayerView> {
        return RecordingPlayerView::class.java
    }

    abstract fun playRecording(data: Recordings?, autoplay: Boolean)

    abstract fun pausePlayback()

    abstract fun resumePlayback()

    /**
     * The surface is nullable so a caller that has none can still stop playback.
     */
    abstract fun stopPlayback(view: Surface?)

    abstract fun isIdle(): Boolean

    abstract fun isInitialized(): Boolean

    abstract fun isStarted3(): Boolean

    abstract fun setSurface(view: Surface)

    abstract fun clearSurface(view: Surface)

    abstract fun addPlayerListener(videoSizeListener: VideoPlayer.VideoSizeListener)
}
