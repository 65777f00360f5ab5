/*
 * Describes the action bound to a chat guide message: an actionType matching one of the ACTION_
 * constants, an optional url and an optional list of TextTrans entries. translateText picks one
 * entry through TextTransUtil.findCurrent and reads its content.
 */
package com.lorrenia.quasato.online.bean

import com.google.gson.annotations.SerializedName
import texttrans.TextTransUtil

data class GuideMsgAction(
    @SerializedName("action_type")
    val actionType: Int,
    
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("translate")
    val translate: List<TextTrans>? = null,
) {
    companion object {
        /**
         * 跳转
         */
        const val ACTION_JUMP = 1

        /**
         * 关注他
         */
        const val ACTION_FOCUS = 2

        /**
         * 发送消息
         */
        const val ACTION_MESSAGE = 3

        /**
         * 打开点歌面板
         */
        const val ACTION_KTV_ORDER_PANEL = 4

        /**
         * 上麦
         */
        const val ACTION_KTV_ON_MIC = 5

        /**
         * 公告
         */
        const val ACTION_KTV_ANNOUNCEMENT = 6

        /**
         * 显示和用户的关系页面
         */
        const val ACTION_SHOW_RELATION_BOX_MY_PAGE = 7
    }

    /**
     * Null when translate is null, when findCurrent returns null, or when the chosen entry's
     * content is null.
     */
    val translateText: String?
        get() = translate?.let { TextTransUtil.findCurrent(it) }?.content
}
