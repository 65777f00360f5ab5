/*
 * Chat guide wrapping a room gift record, with its own class as business type and true for both
 * isRealGuide and isSingle.
 */
package com.lorrenia.ktvlib.bean

import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncRoomGift
import guide.ChatGuide

class KtvRoomSendInteractiveGiftChatGuide(val gift: IncrSyncRoomGift) :
    ChatGuide {
    override fun businessType(): Class<*> = KtvRoomSendInteractiveGiftChatGuide::class.java
    override fun isRealGuide(): Boolean = true
    override fun isSingle(): Boolean = true
}
