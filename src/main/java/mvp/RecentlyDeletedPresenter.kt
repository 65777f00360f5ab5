/*
 * Lists a Pro user's recently deleted drafts page by page and lets the user recover them one at a
 * time or clear them all at once. DeletedDrafts hands PagePresenter the raw beans of each page,
 * and toItem turns each bean into a row. Recover and clear each show the view's loading dialog,
 * call the server through an Api from ServiceBuilder, and hide the dialog whether the call
 * succeeds or fails. A failure becomes a short toast of the mapped error message. On success, each
 * updates the presenter's own items before it tells the view.
 */
package mvp

import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.general.base.PageDataSource
import com.lorrenia.quasato.general.base.PagePresenter
import com.lorrenia.quasato.general.base.PagedResponse
import com.lorrenia.recorder.recorderlib.recently.bean.ProClearAllDeletedResult
import com.lorrenia.recorder.recorderlib.recently.bean.ProRecentlyDeletedBean
import com.lorrenia.recorder.recorderlib.recently.bean.ProRecentlyDeletedResult
import com.lorrenia.recorder.recorderlib.recently.bean.ProRecoverDeletedParams
import com.lorrenia.recorder.recorderlib.recently.bean.ProRecoverDeletedResult
import com.lorrenia.recorder.recorderlib.recently.component.ProRecentlyDeletedComponent
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url
import rx.RxSchedulers
import service.ServiceBuilder

/**
 * The Pro user's recently deleted drafts: pages of them from the server, each shown as a row;
 * recovering one removes its row, clearing them all empties the page.
 */
class RecentlyDeletedPresenter : PagePresenter<Any, RecentlyDeletedView>(DeletedDrafts(), { toItem(it) }) {

    /** The server's recently deleted drafts. */
    interface Api {
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/recording/recently-deleted")
        fun getRecentlyDeleted(): Observable<ProRecentlyDeletedResult>

        /**
         * The next page, fetched at the full callback address that the previous page returned.
         */
        @GET
        fun getRecentlyDeletedNext(@Url url: String): Observable<ProRecentlyDeletedResult>

        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/recording/recently-deleted/recover")
        fun recover(@Body params: ProRecoverDeletedParams): Observable<ProRecoverDeletedResult>

        @POST("/api/v17/android/{flavor}/{language}/phone/{density}/recording/recently-deleted/clear")
        fun clearAll(): Observable<ProClearAllDeletedResult>
    }

    private class DeletedDrafts : PageDataSource<Any> {
        /**
         * A first load, or a later load with no callback address, asks for the first page again;
         * otherwise it follows the callback address.
         */
        override fun loadData(isFirst: Boolean, url: String?, vararg args: Any): Observable<PagedResponse<Any>> =
            (if (isFirst || url.isNullOrEmpty()) api().getRecentlyDeleted() else api().getRecentlyDeletedNext(url))
                .map { result ->
                    PagedResponse<Any>().apply {
                        // A page with no items gives an empty list rather than null.
                        items = result.items.orEmpty()
                        // A null callback here gives the presenter no address, so the next load
                        // starts again from the first page.
                        callback = result.callback
                    }
                }
    }

    override fun getViewClass(): Class<*> = RecentlyDeletedView::class.java

    /** Forgets the loaded pages; the next load starts from the first. */
    fun resetData() {
        // Both the loaded beans and the rows built from them are cleared.
        getSourceItems().clear()
        getViewItems().clear()
    }

    fun recoverDeleted(smId: String) {
        getMvpView()?.showLoadingDialog()
        addDisposable(api().recover(ProRecoverDeletedParams(smId))
            .compose(RxSchedulers.applySchedulers())
            .subscribe({
                getMvpView()?.hideLoadingDialog()
                // Only the recovered draft's row is dropped; other drafts and items of other types
                // stay.
                getViewItems().removeAll { it is ProRecentlyDeletedComponent.RecentlyDeletedItem && it.smId == smId }
                getMvpView()?.removeRecoveredItem(smId)
            }, { error ->
                getMvpView()?.hideLoadingDialog()
                // ErrorMapper.map gives a pair, and its second value is the text shown.
                ToastUtils.showShort(ErrorMapper.map(error).second)
            }))
    }

    fun clearAllDeleted() {
        getMvpView()?.showLoadingDialog()
        addDisposable(api().clearAll()
            .compose(RxSchedulers.applySchedulers())
            .subscribe({
                getMvpView()?.hideLoadingDialog()
                // The presenter's items are emptied before the view is told to show its empty
                // state.
                resetData()
                getMvpView()?.showEmpty()
            }, { error ->
                getMvpView()?.hideLoadingDialog()
                ToastUtils.showShort(ErrorMapper.map(error).second)
            }))
    }

    companion object {
        /**
         * A new service is built on each call rather than kept.
         */
        private fun api(): Api = ServiceBuilder.Builder(App.INSTANCE).create(Api::class.java)

        /** A draft without an sm_id can't be recovered and gets no row. */
        private fun toItem(model: Any): Any? {
            val bean = model as? ProRecentlyDeletedBean ?: return null
            val smId = bean.smId ?: return null
            // The row copies only these fields from the bean, with the sm_id already checked for
            // null.
            return ProRecentlyDeletedComponent.RecentlyDeletedItem().apply {
                this.smId = smId
                cover = bean.cover
                title = bean.title
                grade = bean.grade
                deletedOnTimeSecond = bean.deletedOnTimeSecond
            }
        }
    }
}
