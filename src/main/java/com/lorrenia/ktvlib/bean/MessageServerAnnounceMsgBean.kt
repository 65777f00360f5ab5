/*
 * Message that carries one server announcement object and adds nothing else.
 */
package com.lorrenia.ktvlib.bean

import com.lorrenia.quasato.online.bean.MessageBaseBean
import com.lorrenia.quasato.online.bean.OnlineServerAnnouncementMsg

class MessageServerAnnounceMsgBean(val announceMsg: OnlineServerAnnouncementMsg) : MessageBaseBean() {
}
