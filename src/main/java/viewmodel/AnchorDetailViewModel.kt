/*
 * Fetches an anchor's rank detail page by page through the paging of LiveRankViewModel, which
 * calls request with its page counter. The three setters must run before fetchData or loadMore,
 * since request reads the anchor, rank type and range type at each call. Each response's rows go
 * to the base list, while the first page's whole response is also posted for the page header.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.bean.LiveAnchorRankDetailResp
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.ServiceBuilder
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * An anchor's rank page: the rank of [setRankType] over [setRangeType] ("current" or a past range),
 * with the anchor's own standing, from `.../live-go-service-v1/rank/anchor-detail` (a path no file names).
 */
class AnchorDetailViewModel : LiveRankViewModel() {
    interface Api {
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/rank/anchor-detail")
        fun getAnchorRankDetail(@Query("anchor_id") anchorId: String?, @Query("rank_type") rankType: Int,
                                @Query("range_type") rangeType: String?, @Query("page") page: Int): Observable<BaseResponseBean<LiveAnchorRankDetailResp>>
    }

    /**
     * Built on the first request, not when the view model is made.
     */
    private val api: Api by lazy { ServiceBuilder.Builder(App).create(Api::class.java) }
    private val detail = MutableLiveData<LiveAnchorRankDetailResp>()
    private var anchorId: String? = null
    /**
     * Sent as -1 if setRankType was never called.
     */
    private var rankType = -1
    private var rangeType: String? = null

    fun setAnchorId(id: String?) { anchorId = id }
    fun setRankType(type: Int) { rankType = type }
    fun setRangeType(range: String?) { rangeType = range }
    fun rankDetailLiveData(): LiveData<LiveAnchorRankDetailResp> = detail

    /** The rank again from its first page (a count-down's end or a new range). */
    fun setAutoRefresh(autoRefresh: Boolean) = loadMore(autoRefresh)

    override fun request(page: Int, onLoaded: (List<Any>, Boolean) -> Unit, onError: (String?) -> Unit) {
        api.getAnchorRankDetail(anchorId, rankType, rangeType, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rsp ->
                val data = rsp.data
                // A nonzero error code or a missing body fails the load with the server's message.
                if (rsp.dmError != 0 || data == null) return@subscribe onError(rsp.errorMsg)
                // Only page 0 replaces the detail; later pages just add rows.
                if (page == 0) detail.value = data
                // A null list counts as empty; nextPage 0 ends paging, so the base stops loading
                // more.
                onLoaded(data.list.orEmpty(), data.nextPage > 0)
            }, { onError(it.message) })
    }
}
