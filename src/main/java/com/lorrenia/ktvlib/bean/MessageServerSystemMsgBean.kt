/*
 * Message that carries one server system message plus optional chat text.
 */
package com.lorrenia.ktvlib.bean

import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.online.bean.OnlineServerSystemMsg

class MessageServerSystemMsgBean(val sysMsg: OnlineServerSystemMsg, val chatContent: String?) : MessageBaseBean() {
}
