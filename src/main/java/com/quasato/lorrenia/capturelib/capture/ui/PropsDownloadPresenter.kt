package com.quasato.lorrenia.capturelib.capture.ui

import com.lorrenia.quasato.core.mvp.BasePresenter
import props.PropItem
import propsdownload.PropsDownload
import propsdownload.PropsDownloadManager

/**
 * Adapts PropsDownloadManager callbacks to the view. Failure and cancel both become
 * onDownloadFailed, dropping the id and message.
 */
class PropsDownloadPresenter : BasePresenter<PropsDownloadView>(), PropsDownload.Listener {
    override fun getViewClass(): Class<*> {
        return PropsDownloadView::class.java
    }

    override fun onFailed(id: Long, errorMsg: String) {
        view?.onDownloadFailed()
    }

    override fun onSuccess(propsDownloadSuccessResult: PropsDownload.PropsDownloadResult) {
        view?.onFileReady(propsDownloadSuccessResult.path())
    }

    override fun onCancel(itemID: Long) {
        view?.onDownloadFailed()
    }

    override fun onProgress(id: Long, progress: Float) {
        // A fraction becomes a whole percent, truncated: 0.375 gives 37.
        view?.setProgress((progress * 100).toInt())
    }

    fun unregister() {
        PropsDownloadManager.unregister(this)
    }

    /**
     * The dialog treats true as the file being ready, not as a download to start.
     */
    fun canDownload(model: PropItem): Boolean {
        return PropsDownloadManager.check(model)
    }

    fun download(model: PropItem) {
        PropsDownloadManager.download(model.id, this)
    }
}
