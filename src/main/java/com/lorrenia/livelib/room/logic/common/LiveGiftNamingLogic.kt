/*
 * Returns a new GiftNamer only when the room config enables gift naming, otherwise null, so
 * callers must check for null.
 */
package com.lorrenia.livelib.room.logic.common

import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import giftnaming.GiftNamer

class LiveGiftNamingLogic(anchorUid: String) : BaseLiveLogic(anchorUid) {
    fun createGiftNamer(): GiftNamer? {
        if (getRoomConfig().isGiftNamingEnabled()) {
            return GiftNamer()
        }
        return null
    }
}
