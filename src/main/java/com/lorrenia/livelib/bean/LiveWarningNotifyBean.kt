/*
 * Gson-mapped live-room notice with a numeric type and a text content. The companion constants
 * list the type codes this type field can carry.
 */
package com.lorrenia.livelib.bean

import com.google.gson.annotations.SerializedName

class LiveWarningNotifyBean {
    @JvmField
    @SerializedName(value = "type")
    var type = 0//消息类型
    @JvmField
    @SerializedName(value = "content")
    var content: String? = null//消息内容

    companion object {
        const val TYPE_HINT = 1//服务器温馨提示
        const val TYPE_WARNING = 2//违规警告
        const val TYPE_AUTO_CLOSE = 3//自动关播通知
        const val TYPE_FORCE_CLOSE = 4//系统强制关播通知

    }
}
