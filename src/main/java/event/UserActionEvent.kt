package event

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** Asks the live room for the actions on a user (a long press on their name); [isReply] when replying to their message. */
class UserActionEvent(val userInfo: UserInfo?, val isReply: Boolean = false)
