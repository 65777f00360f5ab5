package event

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** Posted on the app's event bus when a row of the live room's online users' rank is tapped: its user. */
class UserItemClickEvent(val userInfo: UserInfo)
