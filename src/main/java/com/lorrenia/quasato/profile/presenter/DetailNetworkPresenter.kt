/*
 * Loads a user's profile tab page by page, turns each response into view entities chosen by the
 * tab's cell type, and hands them to DetailListView. refresh resets the next-page url to the tab's
 * url and adds a cache step, while loadMore follows the url saved from the previous response.
 * toEntities runs on each response and overwrites url, total and the collab fields, which onFinish
 * then passes to the view. The loading flag makes any request started while another is in flight
 * return without doing anything.
 */
package com.lorrenia.quasato.profile.presenter

import android.os.Parcelable
import api.ProfileApi
import com.google.gson.reflect.TypeToken
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.quarorix.detail.model.PictureDetailModel
import com.lorrenia.quasato.profile.bean.ProductsBean
import com.lorrenia.quasato.profile.entity.CollabEntity
import com.lorrenia.quasato.profile.entity.FavoriteEntity
import com.lorrenia.quasato.profile.entity.PostEntity
import com.lorrenia.quasato.profile.entity.SharedEntity
import com.lorrenia.quasato.profile.entity.SongEntity
import com.lorrenia.quasato.shared.models.bean.CellType
import com.lorrenia.quasato.shared.models.bean.TabBean
import com.lorrenia.quasato.shared.models.bean.TabType
import contract.DetailListPresenter
import contract.DetailListView
import r71.a_2
import rx.RxSchedulers
import service.ServiceProvider
import subscriber.ApiSubscriber

class DetailNetworkPresenter(
    private val viewer: DetailListView,
    private val userID: String?,
    private var tabBean: TabBean?
) : DetailListPresenter {

    private val tag = DetailNetworkPresenter::class.java.simpleName
    private val api: ProfileApi = ServiceProvider.instance.profileApi()
    private val disposables = a_2()

    private var records: List<Parcelable> = ArrayList()
    /**
     * Next-page url: it starts as the tab's url, each response's callback replaces it, and null
     * means there are no more pages.
     */
    private var url: String? = tabBean?.url
    private var total = "0"

    private var loading: Boolean = false
    private var collabRecordNum: Long = 0
    private var collabRecordUrl: String = ""

    private fun requestData(refresh: Boolean) {
        // With no url, the view is told there is nothing more and no request is made, and this
        // also applies to a refresh when the tab has no url.
        if (url == null) {
            viewer.setHasMore(false)
            return
        }
        if (loading) return

        if (refresh) {
            viewer.showLoading()
        }
        loading = true

        // Songs tabs call getUserProfileSongs, and every other key, including a null tabBean,
        // calls getUserProfileRecords.
        val request = (
            if (tabBean?.key != TabType.SONGS) api::getUserProfileRecords
            else api::getUserProfileSongs)(url!!).q(RxSchedulers.applySchedulers())

        // Only refresh adds the cache step, and its key joins userID and the tab key name, each
        // becoming the text null when absent.
        val forRequest = if (refresh) {
            request.q(
                RxSchedulers.withCache("DetailPresenter_${userID}_${tabBean?.key?.name}",
                    object : TypeToken<ProductsBean>() {}.type
                )
            )
        } else {
            request
        }

        forRequest.s0(this::toEntities).a(object : ApiSubscriber<List<Parcelable>>() {
            private var result: List<Parcelable>? = null

            override fun onSuccess(model: List<Parcelable>) {
                result = model
            }

            override fun onApiError(code: Int, message: String) {
                viewer.showApiError(true)
            }

            // hasMore reflects the url that toEntities stored. Data is shown only when isSuccess
            // holds and onSuccess set a result. An empty refresh shows the empty state, but an
            // empty load-more still calls showData.
            override fun onFinish() {
                viewer.setHasMore(url != null)
                if (isSuccess()) {
                    result?.let {
                        if (refresh) {
                            if (it.isEmpty()) {
                                viewer.showLoadEmpty()
                            } else {
                                viewer.showData(it, total, refresh, collabRecordNum, collabRecordUrl)
                            }
                        } else {
                            viewer.showData(it, total, refresh, collabRecordNum, collabRecordUrl)
                        }
                    }
                }
                // Cleared only here, so if onFinish is not reached, loading stays true and later
                // requests return early.
                loading = false
            }

            override fun onNetError(tr: Throwable) {
                viewer.showNetError()
            }
        })
    }

    private fun toEntities(bean: ProductsBean): List<Parcelable> {
        url = bean.callback
        total = bean.total
        collabRecordNum = bean.collabRecordNum
        collabRecordUrl = bean.collabRecordUrl

        // The first non-null list among records, songs and images is used. Each item is cast to
        // the type its cell type expects, so the payload must match the tab's cell type or the
        // cast throws.
        val records = bean.records ?: bean.songs ?: bean.images

        // Items the tab's cell type does not map to are skipped
        return records.orEmpty()
            .mapNotNull { item ->
                when(tabBean?.celltype) {
                    CellType.POST -> PostEntity(item as Recordings).apply {
                        recommend = item.recommend
                    }
                    CellType.COLLAB -> CollabEntity(item as Recordings)
                    CellType.SHARED -> SharedEntity(item as Recordings)
                    CellType.FAVORITE -> FavoriteEntity(item as Recordings)
                    CellType.SONG -> SongEntity(item as SongBean)
                    CellType.PHOTOS -> PictureDetailModel(item as PictureDetailModel)
                    else -> null
                }
            }
    }

    override fun start() {
    }

    override fun loadMore() {
        requestData(false)
    }

    override fun refresh() {
        url = tabBean?.url
        requestData(true)
    }

    override fun stop() {
        disposables.d()
    }

    override fun getNextUrl(): String? {
        return url
    }
}
