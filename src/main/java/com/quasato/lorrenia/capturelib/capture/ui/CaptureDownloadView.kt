/*
 * These are the calls the presenter makes on the capture dialog: progress, failure with a code,
 * success with a path and template, and close.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.general.bean.tweet.GroupTplBean

interface CaptureDownloadView : MvpView {
    fun setProgress(progress: Int)
    fun onDownloadFailed(code: Int)
    fun onDownloadSuccess(path: String?, tplBean: GroupTplBean)
    fun close()
}
