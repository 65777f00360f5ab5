/*
 * View callbacks for a capture editing screen: lyrics loaded with their start offset, playback
 * start, audio changes and seeks.
 */
package app.capture2

import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.recorder.performance.LyricInfo

interface CaptureEditView : MvpView {
    fun onLyricLoaded(lyric: LyricInfo, lyricStart: Long)
    fun onPlayStart()
    fun onAudioChanged(audio: CaptureAudioModel)
    fun onSeek(position: Int)
}
