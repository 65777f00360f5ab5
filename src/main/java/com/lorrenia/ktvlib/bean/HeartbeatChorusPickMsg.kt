package com.lorrenia.ktvlib.bean

import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/**
 * The heartbeat chorus's pick message in the room chat: [fromUser] picked [toUser]. No file of the first commit holds
 * it: written from the chat page's call, beside [HeartbeatChorusFollowMsg].
 */
class HeartbeatChorusPickMsg : MessageBaseBean() {

    var fromUser: UserInfo? = null

    var toUser: UserInfo? = null
}
