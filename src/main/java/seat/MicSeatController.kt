package seat

import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.ktvlib.feature.seat.bean.req.MultiSeatChangeConfigReq
import com.lorrenia.ktvlib.feature.seat.bean.rsp.MultiSeatChangeConfigRes
import com.lorrenia.quasato.core.toolkit.ToastUtils
import gateway.KtvGateway
import rx.RxSchedulers
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

/** The multi-voice room's seat view model (one a room, from ServiceLocator): the seat page hands it the seat taps. */
class MicSeatController : SeatManagerViewModel() {

    /** A long press on a taken seat opens its user's card. */
    fun longClickSeat(item: SeatItem?) {
        item?.userInfo?.let { showUserDialog(it) }
    }

    /** Whether the user sits on one of the room's seats, each time it changes. */
    fun getInSeatLiveData() = joinedState

    fun isMeInSeat(): Boolean = roomManager.getMySeat() != null

    /** The room has its seats (the sing float's muted-seat check applies). */
    fun isSeatMode(): Boolean = !roomManager.getSeatList().isNullOrEmpty()

    fun getSeatItem(uid: Long): SeatItem? = roomManager.getSeatList()?.firstOrNull { it.getUserId() == uid }

    /** The room's state changed: its seats are fetched again. */
    fun resetSeatPlay() = KtvGateway.refreshSeats()

    /**
     * A manager picked the multi-seat room's seat count (MultiSeatChooseDialog's [numberType]): the room is asked to
     * change it, and the seats are fetched again; a refusal shows the gateway's message.
     */
    fun switchSeatMode(numberType: String) {
        KtvGateway.request<MultiSeatChangeConfigRes>(MultiSeatChangeConfigReq(numberType))
            .compose(RxSchedulers.ioToMain())
            .subscribe({ KtvGateway.refreshSeats() }, { e -> e.message?.let { ToastUtils.showShort(it) } })
    }
}
