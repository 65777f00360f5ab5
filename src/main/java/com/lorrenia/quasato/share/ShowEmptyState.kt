package com.lorrenia.quasato.share

import com.lorrenia.quasato.core.mvp.MvpView

/** The dialog a post's share files are downloaded in: the progress (0 to 100) and how it ends. */
interface ShowEmptyState : MvpView {
    fun setProgress(progress: Int)

    fun showSuccess()

    fun showFailed()
}
