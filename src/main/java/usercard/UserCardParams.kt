package usercard

import com.lorrenia.livelib.bean.LiveRoomMultiPlayerSeatInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * A live room user card's request: the user, where it was opened from ([cardSource]), the page it
 * is opened on, the seat the user sits on in a multi-player live, and the chat row it came from.
 */
class UserCardParams(
    val userInfo: UserInfo,
    val cardSource: Int,
    page: String?,
    val seatInfo: LiveRoomMultiPlayerSeatInfo? = null,
    val msgUUID: String? = null
) {
    var page: String? = page
        private set

    fun setPage(page: String?) {
        this.page = page
    }
}
