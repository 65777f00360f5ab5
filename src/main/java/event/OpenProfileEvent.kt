package event

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import profile.ProfileEventParams
import usercard.UserCardParams

/** Asks the live room to open a user's profile card; [uuid] names the chat row it was opened from. */
class OpenProfileEvent(val userInfo: UserInfo?, val uuid: String? = null) {
    /** Where the profile was asked from, and its follow check (a PK side's anchor). */
    var params: ProfileEventParams? = null
        private set

    constructor(params: ProfileEventParams) : this(params.userInfo) {
        this.params = params
    }

    /** The whole card request, where a page gives one. */
    var userCardParams: UserCardParams? = null
        private set

    constructor(userCardParams: UserCardParams) : this(userCardParams.userInfo, userCardParams.msgUUID) {
        this.userCardParams = userCardParams
    }

    /** Where the card was asked from (the params' source), and the chat row, as the live mode page reads them. */
    val fromSource: Int
        get() = params?.from ?: 0

    val msgUUID: String?
        get() = uuid
}
