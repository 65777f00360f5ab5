package dittocore

import com.lorrenia.quasato.core.mvp.MvpView

/** The ditto download dialog: the progress over the ditto's files (0 to 100) and how the download ends. */
interface DownloadDittoView : MvpView {
    fun updateProgress(progress: Int)

    fun onDownloadFinished()

    fun onDownloadFailed()
}
