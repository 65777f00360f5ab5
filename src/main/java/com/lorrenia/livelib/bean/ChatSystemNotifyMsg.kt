/*
 * Extends BaseChatStyleMsg with an optional control block whose single flag, isShowSystemIcon, is
 * false until set.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.quasato.online.bean.BaseChatStyleMsg
import he.c_2

/**
 * 系统和用户消息通知
 */

class ChatSystemNotifyMsg : BaseChatStyleMsg() {
    @c_2("control")
    var messageControl: MessageControl? = null

    class MessageControl {


        @c_2("show_system_icon")
        var isShowSystemIcon = false
    }
}
