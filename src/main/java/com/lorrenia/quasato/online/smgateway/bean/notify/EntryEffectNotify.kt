package com.lorrenia.quasato.online.smgateway.bean.notify

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

/** A user entering a live room with an intimate user's entry effect: the two users and their intimacy. */
class EntryEffectNotify {
    @JvmField
    var entryUser: UserInfo? = null

    @JvmField
    var targetUser: UserInfo? = null

    @JvmField
    var intimacyInfo: IntimacyInfo? = null

    class IntimacyInfo {
        /** 1 to 4: the kind of relationship, each with its own entry line. */
        @JvmField
        var intimacyType = 0

        @JvmField
        var enterRoomTextCode: String? = null

        @JvmField
        var relationshipNameCode: String? = null

        @JvmField
        var customRelationshipNick: String? = null
    }
}
