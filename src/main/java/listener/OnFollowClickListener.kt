package listener

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** An online user row's follow button, with the event to log. */
interface OnFollowClickListener {
    fun onFollowClick(userInfo: UserInfo?, event: String)
}
