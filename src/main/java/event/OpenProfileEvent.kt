package event

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** Asks the live room to open a user's profile card; [uuid] names the chat row it was opened from. */
class OpenProfileEvent(val userInfo: UserInfo?, val uuid: String? = null)
