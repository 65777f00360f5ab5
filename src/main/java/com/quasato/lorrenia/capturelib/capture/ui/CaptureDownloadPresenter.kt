/*
 * Base for the presenters behind CaptureDownloadDialog: subclasses start the template download
 * when the view is created and free their resources when the dialog is dismissed.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean

abstract class CaptureDownloadPresenter : BasePresenter<CaptureDownloadView>() {
    override fun getViewClass(): Class<*> {
        return CaptureDownloadView::class.java
    }

    abstract fun startDownload(tplId: Long, tplBean: GroupTplBean?)

    abstract fun release()
}
