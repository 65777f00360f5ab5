package com.lorrenia.ktvlib.entity

/** How a room was entered from the party feed; [fromType] 1 is a room card of the square's feed. */
class PartyFeedJumpRoomParam {
    @JvmField
    var fromType: Int = 0
}
