package listener

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** An online user row's host button: give ([isPromote] true) or take the user's host role. */
interface OnHostChangeListener {
    fun onSetHost(userInfo: UserInfo?, isPromote: Boolean)
}
