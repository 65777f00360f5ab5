package gt

import androidx.lifecycle.MutableLiveData
import app.AppHolder
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.base.viewmodel.KtvRoomViewModel
import com.lorrenia.ktvlib.feature.gather.bean.req.GetGatherStatusReq
import com.lorrenia.ktvlib.feature.gather.bean.rsp.GatherStatusRes
import com.lorrenia.quasato.ktv.bean.RoomGatherDesc
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import locator.ServiceLocator
import java.util.concurrent.TimeUnit

/**
 * A game room's invite: whether its dialog opens on the gather tab, and the gather tab's state (the convene page,
 * InviteGatherDialogFragment): the room's gather text from the API, and its state from the gateway, counted down each
 * second while the gather convenes or cools.
 */
class InviteGatherViewModel(roomId: Long) : KtvBaseViewModel(roomId) {
    fun shouldSwitchGatherTab(): Boolean? = false

    /** One state of the gather: [status] 0 init, 1 convening, 2 cooling; [currentTime] its seconds left of [totalTime]. */
    class GatherDataUpdate(val status: Int, val currentTime: Int, val totalTime: Int)

    val toggleGatherState = MutableLiveData<GatherDataUpdate>()
    val roomGatherDetailsLiveData = MutableLiveData<RoomGatherDesc>()
    private val disposables = CompositeDisposable()
    private var ticker: Disposable? = null

    fun subscribeGatherState() {
        disposables.add(ktvapi.KtvApiClient.get().getRoomGatherDesc(roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rsp -> rsp.data?.let { roomGatherDetailsLiveData.value = it } }, {}))
        disposables.add(AppHolder.request<GatherStatusRes>(GetGatherStatusReq())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onGatherStatus, {}))
    }

    private fun onGatherStatus(res: GatherStatusRes) {
        val status = if (res.isOpenGather) 1 else if (res.isCooling) 2 else 0
        val total = (if (status == 1) res.effectiveTime else if (status == 2) res.coolingTime else 0L).toInt()
        toggleGatherState.value = GatherDataUpdate(status, total, total)
        stopTicker()
        if (status == 0 || total <= 0) return
        ticker = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).take(total.toLong())
            .subscribe { n ->
                val left = total - n.toInt() - 1
                if (left > 0) toggleGatherState.value = GatherDataUpdate(status, left, total) else subscribeGatherState()
            }
    }

    private fun stopTicker() {
        ticker?.dispose()
        ticker = null
    }

    /** The init ring's wait ends at once: the room's gather opens on the gateway. */
    fun stopCountDown() {
        stopTicker()
        ServiceLocator.get(KtvRoomViewModel::class.java).openGather()
    }

    override fun onCleared() {
        stopTicker()
        disposables.clear()
    }
}
