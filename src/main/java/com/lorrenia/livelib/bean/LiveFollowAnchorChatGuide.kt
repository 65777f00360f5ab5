/*
 * Implements ChatGuide with its own class as the business type, reporting itself as single and not
 * a real guide.
 */
package com.lorrenia.livelib.bean

import fp0.ChatGuide

class LiveFollowAnchorChatGuide : ChatGuide {
    override fun businessType(): Class<*> = LiveFollowAnchorChatGuide::class.java
    override fun isSingle() = true
    override fun isRealGuide() = false
}
