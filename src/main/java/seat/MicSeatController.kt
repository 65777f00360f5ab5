package seat

import com.lorrenia.ktvlib.base.viewmodel.SeatManagerViewModel
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem

/** The multi-voice room's seat view model (one a room, from ServiceLocator): the seat page hands it the seat taps. */
class MicSeatController : SeatManagerViewModel() {

    /** A long press on a taken seat opens its user's card. */
    fun longClickSeat(item: SeatItem?) {
        item?.userInfo?.let { showUserDialog(it) }
    }
}
