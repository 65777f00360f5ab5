package com.quasato.lorrenia.capturelib.talrivia.ui

import com.lorrenia.quasato.core.mvp.BasePresenter

/**
 * Downloads a background music's files (its audio, then its lyric) for one id: validate tells
 * whether they are all on the device already, buildResult gives their paths in the order asked.
 */
abstract class DownloadBgmPresenter : BasePresenter<DownloadBgmView>() {

    override fun getViewClass(): Class<*> = DownloadBgmView::class.java

    abstract fun validate(businessId: String?, urls: List<String>?): Boolean

    abstract fun startDownload(businessId: String?, urls: List<String>?)

    abstract fun buildResult(businessId: String?, urls: List<String>?): List<String>

    abstract fun cancel()
}
