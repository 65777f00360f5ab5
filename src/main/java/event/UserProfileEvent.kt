package event

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** A rank page asks its live room to show [userInfo]'s card. */
class UserProfileEvent(val userInfo: UserInfo)
