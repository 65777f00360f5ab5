package event

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** A tap on another user's chat line while chat interaction is on: the user and the line's text picked. */
class UserSelectionEvent(val userInfo: UserInfo?, val text: CharSequence?)
