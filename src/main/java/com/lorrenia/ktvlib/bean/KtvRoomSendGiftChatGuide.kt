/*
 * Chat guide wrapping a gift guide notification, with its own class as business type and true for
 * isRealGuide and isSingle.
 */
package com.lorrenia.ktvlib.bean

import com.lorrenia.quasato.online.smgateway.bean.ktv.KtvGiftGuideNotify
import guide.ChatGuide

class KtvRoomSendGiftChatGuide(val notify: KtvGiftGuideNotify) :
    ChatGuide {
    override fun businessType(): Class<*> = KtvRoomSendGiftChatGuide::class.java
    override fun isRealGuide(): Boolean = true
    override fun isSingle(): Boolean = true
}
