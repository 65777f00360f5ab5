/*
 * Implements ChatGuide around a LiveHouseNotifyBean, with its own class as the business type,
 * reporting itself as single and a real guide.
 */
package com.lorrenia.livelib.bean

import fp0.ChatGuide

class LiveHouseFollowRoomChatGuide(val notify: LiveHouseNotifyBean) : ChatGuide {
    override fun businessType(): Class<*> = LiveHouseFollowRoomChatGuide::class.java
    override fun isSingle() = true
    override fun isRealGuide() = true
}
