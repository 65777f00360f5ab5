package contract

import com.lorrenia.quasato.core.mvp.MvpView
import com.lorrenia.quasato.youtube.model.YoutubeSyncDetail

/** The progress page of one YouTube sync, as its presenter drives it. */
interface YoutubeSyncView : MvpView {
    fun showSyncing(progress: Int)

    fun updateProgress(detail: YoutubeSyncDetail?)

    fun showSyncSuccess(detail: YoutubeSyncDetail?)

    fun showSyncFailed(detail: YoutubeSyncDetail?)

    fun showBackConfirmDialog()

    fun showTip(tip: String)

    fun closePage()
}
