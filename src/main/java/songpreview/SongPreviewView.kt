package songpreview

import com.lorrenia.quasato.common.SMMediaException
import com.lorrenia.quasato.core.mvp.MvpView

/** The publish page's show page as its player presenter drives it: the take's progress, its start and its failures. */
interface SongPreviewView : MvpView {
    fun onProgress(progress: Long)

    fun onPlayStart(duration: Long, videoWidth: Int, videoHeight: Int)

    fun onInitAvError(mediaExp: SMMediaException?)

    fun onLoadSoError(mediaExp: SMMediaException)
}
