package chatevent

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** A user mentioned in a live room's chat was tapped: the room opens the actions on [userInfo]. */
class MentionUserEvent(val userInfo: UserInfo?)
