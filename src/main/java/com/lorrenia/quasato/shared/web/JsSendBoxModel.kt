package com.lorrenia.quasato.shared.web

import org.json.JSONObject

/** A web page's gift box send: the box, and who hears how it went. */
class JsSendBoxModel {
    var item: JsSendBoxItem? = null
    var callback: BoxResultListener? = null

    fun getData(): JsSendBoxItem? = item

    /** Tells the page how the send went: the server's code and message, and the gift the box gave. */
    fun notifyResult(code: Int, msg: String?, giftId: Number) {
        callback?.onResult(JSONObject().put("code", code).put("msg", msg ?: "").put("gift_id", giftId).toString())
    }
}
