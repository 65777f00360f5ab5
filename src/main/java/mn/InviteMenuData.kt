package mn

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItemGame

/**
 * A tapped game seat's menu: the seat, its user and the actions offered, by the ids of
 * GameSeatViewModel.dispatchSeatAction (0 join, 1 quit, 2 kick, 3 the user's card). The game seat view model names it
 * action.SeatActionInfo and sends it to the room as 820004; no file of the first commit holds it.
 */
class InviteMenuData {
    var userInfo: UserInfo? = null
        private set
    var seat: SeatItemGame? = null
        private set
    var actions: Set<Int> = emptySet()
        private set

    fun setUserInfo(info: UserInfo?) = run { userInfo = info }

    fun setSeat(seat: SeatItemGame?) = run { this.seat = seat }

    fun setActions(actions: Set<Int>) = run { this.actions = actions }
}
