/*
 * Four LiveData, one per tab, each fed by the generic load with that tab's API call and its own
 * emptiness test. A load first posts LOADING, then one of FAIL, EMPTY or SUCCESS, so an observer
 * sees two states per call. All subscriptions go into one CompositeDisposable that is cleared with
 * the view model.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.game.bean.turntable.BettingInfo
import com.lorrenia.ktvlib.game.bean.turntable.TodayList
import com.lorrenia.ktvlib.game.bean.turntable.WinnerInfo
import com.lorrenia.ktvlib.game.bean.turntable.WinningTrends
import com.lorrenia.quasato.online.bean.BaseResponseBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.RequestStatusBean
import http.HttpClient
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import rx.RxSchedulers

/**
 * The game room's turntable info panel (its betting, winners, today's list and trends tabs): each tab's data
 * from the API, as a request state. No file of the first commit holds it; written from the tabs' calls.
 */
class TurntableInfoViewModel(roomId: Long) : KtvBaseViewModel(roomId) {
    private val bettingInfo = MutableLiveData<RequestStatusBean<List<BettingInfo>>>()
    private val todayList = MutableLiveData<RequestStatusBean<List<TodayList>>>()
    private val winnerInfo = MutableLiveData<RequestStatusBean<List<WinnerInfo>>>()
    private val winningTrend = MutableLiveData<RequestStatusBean<WinningTrends>>()
    private val pendingRefresh = MutableLiveData(false)
    private val disposables = CompositeDisposable()

    fun pendingRefreshData(): LiveData<Boolean> = pendingRefresh

    fun bettingInfoData(): LiveData<RequestStatusBean<List<BettingInfo>>> = bettingInfo
    fun getTodayListData(): LiveData<RequestStatusBean<List<TodayList>>> = todayList
    fun getWinnerInfoData(): LiveData<RequestStatusBean<List<WinnerInfo>>> = winnerInfo
    fun getWinningTrendData(): LiveData<RequestStatusBean<WinningTrends>> = winningTrend

    /**
     * A list tab is empty when the server's list has no items.
     */
    fun loadBettingInfo() = load(bettingInfo, api().getTurntableBettingInfo(roomId)) { it.isEmpty() }
    fun refreshTodayList() = load(todayList, api().getTurntableTodayList(roomId)) { it.isEmpty() }
    fun refreshWinnerInfo() = load(winnerInfo, api().getTurntableWinnerInfo(roomId)) { it.isEmpty() }
    /**
     * The trend tab is empty only when both trend lists are null or empty: with no number trends
     * but three color trends it posts SUCCESS.
     */
    fun refreshWinningTrend() = load(winningTrend, api().getTurntableWinningTrends(roomId)) {
        it.numTrends.isNullOrEmpty() && it.colorTrends.isNullOrEmpty()
    }

    /**
     * Looked up on each call rather than kept in a field.
     */
    private fun api() = HttpClient.Provider.getOnlineUserTabApi()

    /** Posts loading, then the data (empty when there is none) or the failure with the server's message. */
    private fun <T> load(target: MutableLiveData<RequestStatusBean<T>>, call: Observable<BaseResponseBean<T>>, isEmpty: (T) -> Boolean) {
        target.value = RequestStatusBean(ReqState.LOADING)
        // The result sets target.value, which LiveData allows only on the main thread.
        disposables.add(call.compose(RxSchedulers.ioToMain()).subscribe({ rsp ->
            val data = rsp.data
            target.value = when {
                // A nonzero dmError wins over any data the response holds, and the FAIL carries
                // that code and the server's message.
                rsp.dmError != 0 -> RequestStatusBean(ReqState.FAIL, rsp.dmError, rsp.errorMsg)
                data == null || isEmpty(data) -> RequestStatusBean(ReqState.EMPTY)
                else -> RequestStatusBean(ReqState.SUCCESS, data = data)
            }
        }, {
            // A transport failure has no server code or message, so this FAIL carries neither.
            target.value = RequestStatusBean(ReqState.FAIL)
        }))
    }

    override fun onCleared() {
        // Clearing disposes every pending request, so no result reaches the LiveData after the
        // view model is gone.
        disposables.clear()
    }
}
