package com.lorrenia.quasato.online.smgateway.bean.commonmsg

/** A room's common message: its body, a second JSON string ([CommonBean]). */
class CommonMessage() {
    @JvmField
    var subObject: String? = null

    /** The notice's kind (2 a user made an admin, 3 no longer one). */
    @JvmField
    var type: Int = 0

    constructor(type: Int, subObject: String?) : this() {
        this.type = type
        this.subObject = subObject
    }
}
