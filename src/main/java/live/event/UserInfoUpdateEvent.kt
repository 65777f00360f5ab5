package live.event

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * Posted when a room user's info changed and those showing the user should refresh; type tells
 * what changed (4: the user was flagged as an anchor).
 */
class UserInfoUpdateEvent @JvmOverloads constructor(val userInfo: UserInfo, val type: Int = 0)
