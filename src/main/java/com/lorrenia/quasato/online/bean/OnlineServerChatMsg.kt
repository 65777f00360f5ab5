/*
 * Extends the shared chat message style with an optional jump action. LinkInfo carries a type
 * code, a deeplink, text and an icon.
 */
package com.lorrenia.quasato.online.bean

import he.c_2

/**
 * 系统频道消息
 */
class OnlineServerChatMsg : BaseChatStyleMsg() {

    @c_2("jump_info")
    var linkInfo: LinkInfo? = null

    class LinkInfo {

        @c_2("type")
        var type: Int = 0

        @c_2("deeplink")
        var deeplink: String? = null

        @c_2("text")
        var text: String? = null

        @c_2("icon")
        var icon: String? = null

        /**
         * Type codes 1 to 4 map to share, gift, report and deeplink; any other value matches none
         * of these constants.
         */
        companion object {
            //1分享，2礼物，3举报，4deeplink
            const val MSG_JUMP_SHARE: Int = 1 //调起分享面板
            const val MSG_JUMP_GIFT: Int = 2 //调起礼物板
            const val MSG_JUMP_REPORT: Int = 3 //调起举报弹框
            const val MSG_JUMP_DEEPLINK: Int = 4 //跳转deeplink
        }

    }

}
