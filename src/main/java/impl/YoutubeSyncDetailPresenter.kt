/*
 * Reads one sync's detail from the launch intent and shows its state: status 0 (or none) as
 * syncing with its progress, 1 as success, any other as failed. onViewStarted polls the progress
 * API at once and then every two seconds, merging each answer into the held detail, and
 * onViewStopped disposes that poll. When a polled status leaves 0, polling stops and the final
 * state is shown; an error stops it too. Back asks for confirmation only while syncing.
 */
package impl

import android.content.Intent
import app.AppComponent
import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.youtube.model.YoutubeSyncDetail
import contract.YoutubeSyncView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import rx.RxSchedulers
import java.util.concurrent.TimeUnit

/**
 * The progress page of one YouTube sync: shows the sync's state and, while it syncs and the page
 * is in front, asks the server for its progress every two seconds until it ends.
 */
open class YoutubeSyncDetailPresenter : BasePresenter<YoutubeSyncView>() {
    private var detail: YoutubeSyncDetail? = null
    private var polling: Disposable? = null

    fun getSyncDetail(): YoutubeSyncDetail? = detail

    fun handleIntent(intent: Intent?) {
        detail = intent?.getParcelableExtra("key_sync_youtube")
        showState()
    }

    /**
     * A missing status counts as 0, so a detail without one is treated as syncing.
     */
    private fun isSyncing(): Boolean = detail != null && (detail?.status ?: 0) == 0

    private fun showState() {
        val detail = detail ?: return
        when (detail.status ?: 0) {
            0 -> view?.showSyncing(detail.progress?.toInt() ?: 0)
            1 -> view?.showSyncSuccess(detail)
            else -> view?.showSyncFailed(detail)
        }
    }

    fun onViewStarted() {
        val id = detail?.id ?: return
        // A poll that is still live is kept, so a second start adds no second poll; after a stop,
        // polling is null.
        if (!isSyncing() || polling?.isDisposed == false) return
        val api = AppComponent.getInstance().getApiClient().getApiService()
        polling = Observable.interval(0, 2, TimeUnit.SECONDS)
            .flatMap { api.getYoutubeSyncProgress(id) }
            .compose(RxSchedulers.ioToMain())
            .subscribe({ progress ->
                detail?.apply {
                    // An answer's null fields keep the values already held.
                    status = progress.status ?: status
                    this.progress = progress.progress ?: this.progress
                    reason = progress.reason ?: reason
                }
                if (isSyncing()) view?.updateProgress(detail) else {
                    onViewStopped()
                    showState()
                }
            }, {
                // After a failed request, polling resumes only at the next onViewStarted.
                onViewStopped()
            })
        addDisposable(polling)
    }

    fun onViewStopped() {
        polling?.dispose()
        polling = null
    }

    /** While it syncs, leaving is confirmed first. */
    fun onBackRequested() {
        if (isSyncing()) view?.showBackConfirmDialog() else view?.closePage()
    }

    override fun getViewClass(): Class<*> = YoutubeSyncView::class.java
}
