package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.bean.LiveOnLineUserRankDetailResp
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.ServiceBuilder
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * A live room's online users' rank: the rank of [updateRankType] in room [updateRoomId] over
 * [updateTimeType] ("current" or a past period), with the current user's own standing, from
 * `.../live-go-service-v1/rank/online-users` (a path no file names).
 */
class RankViewModel : LiveRankViewModel() {
    interface Api {
        @GET("/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/rank/online-users")
        fun getOnlineUserRank(@Query("room_id") roomId: Long?, @Query("rank_type") rankType: Int,
                              @Query("time_type") timeType: String?, @Query("page") page: Int): Observable<BaseResponseBean<LiveOnLineUserRankDetailResp>>
    }

    private val api: Api by lazy { ServiceBuilder.Builder(App).create(Api::class.java) }
    private val detail = MutableLiveData<LiveOnLineUserRankDetailResp>()
    private var roomId: Long? = null
    private var rankType = -1
    private var timeType: String? = null

    fun updateRoomId(id: Long?) { roomId = id }
    fun updateRankType(type: Int) { rankType = type }
    fun updateTimeType(type: String?) { timeType = type }
    fun getRankDetail(): LiveData<LiveOnLineUserRankDetailResp> = detail

    /** The rank again from its first page when [isRefresh] (a count-down's end or a new period), else its next page. */
    fun loadData(isRefresh: Boolean) = loadMore(isRefresh)

    override fun request(page: Int, onLoaded: (List<Any>, Boolean) -> Unit, onError: (String?) -> Unit) {
        api.getOnlineUserRank(roomId, rankType, timeType, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rsp ->
                val data = rsp.data
                if (rsp.dmError != 0 || data == null) return@subscribe onError(rsp.errorMsg)
                if (page == 0) detail.value = data
                onLoaded(data.list.orEmpty(), data.nextPage > 0)
            }, { onError(it.message) })
    }
}

/** [RankViewModel] under the name the online users' rank page gives its view model. */
typealias OnlineUserListViewModel = RankViewModel
