/*
 * Extends BaseChatStyleMsg with an optional jumpInfo block that carries a type code, an icon, a
 * text and a deeplink string for a notification message.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import he.c_2

/**
 * 系统和用户消息通知
 */

class ChatMessageNotifyMsg : BaseChatStyleMsg() {
    @c_2("jump_info")
    var jumpInfo: JumpInfo? = null

    class JumpInfo {
        /**
         * Defaults to 0, which matches none of the MSG_JUMP_ codes 1 to 4 in the companion below.
         */
        @c_2("type") var type = 0;
        @c_2("icon") var icon: String? = null
        @c_2("text") var text: String? = null
        @c_2("deeplink") var deeplink: String? = null

        companion object {
            // 送礼晒单
            const val MSG_JUMP_SHARE = 1
            // 送礼物
            const val MSG_JUMP_GIFT = 2
            // 违规举报
            const val MSG_JUMP_REPORT = 3
            // 特殊跳转
            const val MSG_JUMP_DEEPLINK = 4
        }
    }
}
