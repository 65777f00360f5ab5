/*
 * Adds an optional control block to a chat-style system message.
 */
package com.lorrenia.quasato.online.bean

import he.c_2

/**
 * 系统频道消息
 */
class OnlineServerSystemMsg : BaseChatStyleMsg() {

    @c_2("control")
    var messageControl: Control? = null

    class Control {
        @c_2("show_system_icon")
        var isShowSystemIcon: Boolean = false
    }


    /**
     * Returns false when messageControl is null; otherwise returns its isShowSystemIcon flag.
     */
    fun isShowSystemIcon(): Boolean {
        return messageControl != null && messageControl?.isShowSystemIcon == true
    }
}
