package dittocore

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * Downloads a ditto's files for one id: isCached tells whether they are all on the device already,
 * buildResult gives their paths in the order asked, detach stops telling the dialog.
 */
abstract class DownloadDittoPresenter : BasePresenter<DownloadDittoView>() {

    override fun getViewClass(): Class<*> = DownloadDittoView::class.java

    abstract fun isCached(businessId: String?, urls: List<String>?): Boolean

    abstract fun startDownload(businessId: String?, urls: List<String>?)

    abstract fun buildResult(businessId: String?, urls: List<String>?): List<String>

    abstract fun detach()
}
