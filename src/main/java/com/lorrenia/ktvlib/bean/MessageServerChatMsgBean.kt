/*
 * Message that carries one server chat message and adds nothing else.
 */
package com.lorrenia.ktvlib.bean

import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.online.bean.OnlineServerChatMsg

class MessageServerChatMsgBean(val chatMsg: OnlineServerChatMsg) : MessageBaseBean() {
}
