package callback

import com.lorrenia.ktvlib.feature.onlineuser.bean.KtvOnlineUserListExtra
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** What the room's info bar does for its online user list: a row's tap shows the user's card. */
interface RoomInfoActions {
    fun showUserDialogFromList(userInfo: UserInfo, extra: KtvOnlineUserListExtra)
}
