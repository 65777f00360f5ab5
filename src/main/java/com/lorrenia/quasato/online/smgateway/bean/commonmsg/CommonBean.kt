package com.lorrenia.quasato.online.smgateway.bean.commonmsg

/** The body of a room's common message: the user it is about. */
class CommonBean() {
    @JvmField
    var nickName: String? = null

    @JvmField
    var uid: String? = null

    constructor(uid: String?, nickName: String?) : this() {
        this.uid = uid
        this.nickName = nickName
    }
}
