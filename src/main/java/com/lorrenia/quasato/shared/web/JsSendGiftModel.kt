package com.lorrenia.quasato.shared.web

import org.json.JSONObject

/** A web page's gift send: the gift, and who hears how it went. */
class JsSendGiftModel {
    var item: JsSendGiftItem? = null
    var callback: GiftResultListener? = null

    fun getData(): JsSendGiftItem? = item

    /** [getData] and [notifyResult] under the names the live mode page calls. */
    fun getGiftInfo(): JsSendGiftItem? = item

    fun onSendResult(code: Int, msg: String?, transactionId: Number) = notifyResult(code, msg, transactionId)

    /** Tells the page how the send went: the server's code and message, and the send's transaction id. */
    fun notifyResult(code: Int, msg: String?, transactionId: Number) {
        callback?.onResult(JSONObject().put("code", code).put("msg", msg ?: "").put("transaction_id", transactionId).toString())
    }
}
