package download

import com.lorrenia.quasato.core.mvp.MvpView

/** The prop download dialog: the progress (0 to 100), a failure, and where the downloaded prop lies. */
interface DownloadPropView : MvpView {
    fun updateProgress(progress: Int)

    fun showError()

    fun onDownloadComplete(localPath: String?)
}
