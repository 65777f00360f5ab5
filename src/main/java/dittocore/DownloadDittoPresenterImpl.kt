/*
 * Maps each ditto presenter call onto a music download presenter that writes under the "ditto"
 * folder. That presenter's view callbacks pass through an anonymous DownloadBgmView to this
 * presenter's DownloadDittoView.
 */
package dittocore

import com.quasato.lorrenia.capturelib.talrivia.ui.DownloadBgmView
import download.DownloadBgmPresenterImpl

/** Fetches a ditto's files as the music download does (DownloadBgmPresenterImpl), into the cache's ditto folder. */
class DownloadDittoPresenterImpl : DownloadDittoPresenter() {
    private val files = DownloadBgmPresenterImpl("ditto")

    /**
     * Every callback goes through view?, so news arriving while no dialog is attached is dropped.
     */
    private val dialog = object : DownloadBgmView {
        override fun setProgress(progress: Int) {
            view?.updateProgress(progress)
        }

        override fun onDownloadSuccess() {
            view?.onDownloadFinished()
        }

        override fun onDownloadFailed() {
            view?.onDownloadFailed()
        }
    }

    init {
        // Attached at construction, so progress and results reach the dialog from the first
        // download on.
        files.attachView(dialog)
    }

    override fun isCached(businessId: String?, urls: List<String>?): Boolean = files.validate(businessId, urls)

    override fun startDownload(businessId: String?, urls: List<String>?) = files.startDownload(businessId, urls)

    override fun buildResult(businessId: String?, urls: List<String>?): List<String> = files.buildResult(businessId, urls)

    /**
     * Only raises the cancel flag: files not yet begun are skipped, and no further news reaches
     * the view.
     */
    override fun detach() = files.cancel()
}
