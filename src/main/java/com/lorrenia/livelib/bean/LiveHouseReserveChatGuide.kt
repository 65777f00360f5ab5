/*
 * Implements ChatGuide around a LiveHouseShowReserve, with its own class as the business type,
 * reporting itself as single and a real guide.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.quasato.live.models.LiveHouseShowReserve
import fp0.ChatGuide

class LiveHouseReserveChatGuide(val data: LiveHouseShowReserve) : ChatGuide {
    override fun businessType(): Class<*> = LiveHouseReserveChatGuide::class.java
    override fun isSingle() = true
    override fun isRealGuide() = true
}
