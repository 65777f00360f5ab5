package com.lorrenia.quasato.online.smgateway.bean.commonmsg

/** A room's common message: its body, a second JSON string ([CommonBean]). */
class CommonMessage {
    @JvmField
    var subObject: String? = null
}
