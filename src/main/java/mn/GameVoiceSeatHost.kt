package mn

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItemGame

/** Told by a game seat's menu ([InviteMenuPopup]) of the action picked, with the seat's user and the seat. */
interface GameVoiceSeatHost {
    fun onGameSeatMenuSelected(seatIndex: Int, info: UserInfo?, game: SeatItemGame?)
}
