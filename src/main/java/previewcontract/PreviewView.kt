/*
 * Callbacks from the capture preview's player to its page: video size and length, playback
 * progress, the music result, and errors.
 */
package previewcontract

import com.lorrenia.quasato.common.SMMediaException
import com.lorrenia.quasato.core.mvp.MvpView

/** The capture preview as its player reaches it. */
interface PreviewView : MvpView {
    fun onVideoSizeReady(duration: Long, videoWidth: Int, videoHeight: Int)

    fun onProgress(progress: Long)

    fun onSetBackgroundMusic(result: Boolean)

    fun onPrepareError(mediaExp: SMMediaException)

    fun onPlayError(mediaExp: SMMediaException)
}
