/*
 * Loads and pages the items of one profile tab for the viewer. loadData picks the songs or records
 * endpoint from the tab key and requests the current callback url, caching only refreshes.
 * mapRecords stores the next callback and total from each response and turns its items into
 * entities by cell type. TabRecordsObserver collects them into items and decides what the view
 * shows. refresh resets callback to the tab url, and a null callback ends paging.
 */
package com.lorrenia.quasato.profile.presenter

import android.os.Parcelable

import app.core.MelodiApplication as MainApplication

import callback.ApiCallback

import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.shared.models.bean.CellType
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.general.bean.TabBean
import com.lorrenia.quasato.shared.models.bean.TabType
import com.lorrenia.quasato.quarorix.detail.model.PictureDetailModel
import com.lorrenia.quasato.profile.bean.ProductsBean
import com.lorrenia.quasato.profile.entity.CollabEntity
import com.lorrenia.quasato.profile.entity.FavoriteEntity
import com.lorrenia.quasato.profile.entity.PostEntity
import com.lorrenia.quasato.profile.entity.SharedEntity
import com.lorrenia.quasato.profile.entity.SongEntity

import contract.TabDetailBasePresenter
import contract.TabDetailViewer

import network.RxSchedulers

import app.api.ApiClient as ApiService

class TabDetailPresenter(viewer: TabDetailViewer,
                         private val userId: String?,
                         tab: TabBean?) : TabDetailBasePresenter {

    private val view: TabDetailViewer = viewer
    private val tag = TabDetailPresenter::class.java.simpleName
    private var httpClient: ApiService = MainApplication.applicationComponent.httpClient
    private val disposables = zl0.a_2()
    private var items: MutableList<Parcelable> = mutableListOf()
    private var tab: TabBean? = tab
    private var total: String? = "0"
    /**
     * Starts at the tab url and is then replaced by each response's callback, so after a response
     * it holds the next page url or null.
     */
    private var callback: String? = this.tab?.url
    private var isLoading: Boolean = false

    override fun refresh() {
        callback = tab?.url
        loadData(true)
    }

    override fun loadMore() {
        loadData(false)
    }

    override fun start() {
    }

    override fun stop() {
        disposables.e()
    }

    //region 数据相关
    private fun loadData(isRefresh: Boolean) {
        // A null callback means there is no further page, so the view is told and no request is
        // made.
        if (callback == null) {
            view.setHasMore(false)
            return
        }
        // Only one request runs at a time. The flag is cleared in TabRecordsObserver.onFinish.
        if (isLoading) {
            return
        }
        isLoading = true
        val apiFun : (String) -> io.reactivex.Observable<ProductsBean> = if (tab?.key == TabType.SONGS) httpClient::getUserProfileSongs else httpClient::getUserProfileRecords
        val query = apiFun(callback!!)
                .compose(RxSchedulers.applyNetworkSchedulers())
                .run {
                    // a refresh is cached per user and tab
                    if (isRefresh) {
                        // With userId "42" and a SONGS tab the key is "DetailPresenter_42_SONGS".
                        // A null userId appears as "null" in the key.
                        compose(RxSchedulers.applyCache("DetailPresenter_${userId}_${tab?.key?.name}", object : TypeToken<ProductsBean>() {}.type))
                    } else {
                        this
                    }
                }
        query.map(::mapRecords).subscribe(TabRecordsObserver(isRefresh, this))
    }

    //endregion

    //region 网络请求观察者

    private fun mapRecords(bean: ProductsBean) : List<Parcelable> {
        // The next loadMore requests this callback, and a null value here ends paging.
        this.callback = bean.callback
        this.total = bean.total
        // The items come from records, songs or images, whichever is non-null first, or from an
        // empty list.
        val list = bean.records ?: bean.songs ?: bean.images ?: emptyList()
        return list.mapNotNull {
            // Each item is cast to the type its cell type expects. Cell types not listed map to
            // null and are dropped by mapNotNull.
            val entity: Parcelable? = when (tab?.celltype) {
                CellType.POST -> {
                    val recordings = it as Recordings
                    PostEntity(recordings).apply {
                        this.recommend = recordings.recommend
                    }
                }
                CellType.COLLAB -> CollabEntity(it as Recordings)
                CellType.SHARED -> SharedEntity(it as Recordings)
                CellType.FAVORITE -> FavoriteEntity(it as Recordings)
                CellType.SONG -> SongEntity(it as SongBean)
                CellType.PHOTOS -> PictureDetailModel(it as PictureDetailModel)
                else -> null
            }
            entity
        }
    }

    class TabRecordsObserver(private val isRefresh: Boolean, private val presenter: TabDetailPresenter) : ApiCallback<List<Parcelable>>() {

        override fun onRequestError(tr: Throwable) {
            presenter.view.showNetError()
        }

        override fun onApiError(code: Int, message: String?) {
            presenter.view.showApiError(true)
        }

        override fun onSuccess(model: List<Parcelable>) {
            if (isRefresh) {
                // A refresh replaces the collected items, while a later page appends to them.
                presenter.items.clear()
            }
            presenter.items.addAll(model)
        }

        override fun onFinish() {
            // Has-more follows the callback that mapRecords stored from the latest response.
            presenter.view.setHasMore(presenter.callback != null)
            when {
                isNoError -> {
                    // Items are shown only when isNoError holds. If no items have been collected,
                    // the empty page is shown instead.
                    if (!presenter.items.isEmpty()) {
                        presenter.view.showData(presenter.items, presenter.total, isRefresh)
                    } else {
                        //显示缺省页
                        presenter.view.apply {
                            this.showEmpty()
                        }
                    }
                }
            }
            // The flag is cleared last so the next refresh or loadMore can start.
            presenter.isLoading = false
        }
    }
    //endregion


}
