package event

import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import profile.ProfileEventParams

/** Asks the live room to open a user's profile card; [uuid] names the chat row it was opened from. */
class OpenProfileEvent(val userInfo: UserInfo?, val uuid: String? = null) {
    /** Where the profile was asked from, and its follow check (a PK side's anchor). */
    var params: ProfileEventParams? = null
        private set

    constructor(params: ProfileEventParams) : this(params.userInfo) {
        this.params = params
    }
}
