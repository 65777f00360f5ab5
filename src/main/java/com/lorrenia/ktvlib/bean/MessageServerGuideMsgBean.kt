/*
 * Message that carries one server guide message and adds nothing else.
 */
package com.lorrenia.ktvlib.bean

import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.online.bean.OnlineServerGuideMsg

class MessageServerGuideMsgBean(val guideMsg: OnlineServerGuideMsg) : MessageBaseBean() {
}
