package mx

import com.lorrenia.quasato.core.mvp.MvpView

/**
 * The screen a recording's share file is made for: it shows the progress (0 to 100) and how the
 * making ends (made, failed with a message, or no storage to make it in).
 */
interface DownloadView : MvpView {
    fun onStorageUnavailable()

    fun onProgress(i: Int)

    fun onSuccess()

    fun onFailure(msg: String)
}
