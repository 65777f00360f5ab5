package com.lorrenia.quasato.online.bean

import he.c_2

/**
 * A server message of the room's chat list drawn in a style of the style config (msgStyleId), with
 * its body: title, icon, text and the deeplink a tap opens.
 */
open class BaseChatStyleMsg {

    @c_2("msg_style_id")
    var msgStyleId: Int = 0

    /** Stays null when the message has no body. */
    @c_2("msg_body")
    var msgBody: MsgBody? = null

    class MsgBody {
        @c_2("msg_title")
        var msgTitle: String? = null

        @c_2("msg_icon")
        var msgIcon: String? = null

        @c_2("msg_content")
        var msgContent: String? = null

        @c_2("deeplink")
        var deeplink: String? = null
    }
}
