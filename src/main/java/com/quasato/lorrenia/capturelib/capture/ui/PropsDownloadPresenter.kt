/*
 * Tracks a single prop download through PropsHelper: download registers this presenter and starts
 * the fetch, unregister detaches it, and canDownload checks the local record.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.props.DownloadManager
import com.lorrenia.quasato.general.props.PropsHelper
import i20.PropItem
import propsdb.PropsDbManager

/**
 * Adapts the props store's (PropsHelper's) callbacks for this prop to the view. Failure and removal both become
 * onDownloadFailed, dropping the id and message.
 */
class PropsDownloadPresenter : BasePresenter<PropsDownloadView>(), DownloadManager.DownloadListener {
    /**
     * This is the id of the prop being fetched, and it stays 0 until download runs. Every callback
     * ignores events whose id differs.
     */
    private var propsId = 0L

    override fun getViewClass(): Class<*> {
        return PropsDownloadView::class.java
    }

    override fun onDownloadError(modelId: Long, errorMsg: String) {
        if (modelId == propsId) view?.onDownloadFailed()
    }

    override fun onDownloadSuccess(propsDownloadSuccessResult: DownloadManager.DownloadSuccessResult) {
        if (propsDownloadSuccessResult.propsId == propsId) view?.onFileReady(propsDownloadSuccessResult.getFilePath())
    }

    override fun onDownloadRemoved(modelId: Long) {
        if (modelId == propsId) view?.onDownloadFailed()
    }

    override fun onDownloadProgress(modelId: Long, progress: Float) {
        // The fraction is scaled to a percentage and truncated, so 0.456 becomes 45.
        if (modelId == propsId) view?.setProgress((progress * 100).toInt())
    }

    fun unregister() {
        PropsHelper.removeProps(propsId, this)
    }

    fun canDownload(model: PropItem): Boolean {
        // A null id is looked up as 0, and with no database record the result is false.
        return PropsDbManager.find(model.id ?: 0L)?.let { PropsHelper.isModelDownloaded(it) } ?: false
    }

    fun download(model: PropItem) {
        // The id is stored before the request, so callbacks fired during the request already match
        // it.
        propsId = model.id ?: 0L
        PropsHelper.downloadPropsById(propsId, this)
    }
}
