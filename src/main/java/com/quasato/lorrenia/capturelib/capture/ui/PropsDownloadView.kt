/*
 * These are the calls the props presenter makes on its dialog: progress, failure and the ready
 * file path.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import com.lorrenia.quasato.core.mvp.MvpView

interface PropsDownloadView : MvpView {
    fun setProgress(progress: Int)
    fun onDownloadFailed()
    fun onFileReady(path: String?)
}
