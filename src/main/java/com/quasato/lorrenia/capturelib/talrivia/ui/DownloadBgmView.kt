package com.quasato.lorrenia.capturelib.talrivia.ui

import com.lorrenia.quasato.core.mvp.MvpView

/** The music download dialog: the progress over all the files (0 to 100) and how the download ends. */
interface DownloadBgmView : MvpView {
    fun setProgress(progress: Int)

    fun onDownloadSuccess()

    fun onDownloadFailed()
}
