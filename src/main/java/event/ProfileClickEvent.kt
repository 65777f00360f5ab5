package event

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** A user's name tapped in the live chat: the room opens the user's profile card. */
class ProfileClickEvent(val userInfo: UserInfo)
