package profile

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** A profile to open from a room: the user, where from, and whether to check (and the state of) following them. */
class ProfileEventParams(
    val userInfo: UserInfo?,
    val from: Int = 0,
    val needCheckFollow: Boolean = false,
    val isFollowed: Boolean? = null
)
