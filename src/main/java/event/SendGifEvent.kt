package event

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** A long press on a GIF in the live chat: the user who sent it and the GIF's id at the GIF service, to send it back. */
class SendGifEvent(val userInfo: UserInfo, val tenorId: String) {
    /** The GIF's id, as the live mode page reads it. */
    val expression: String
        get() = tenorId
}
