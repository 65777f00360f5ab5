package com.lorrenia.livelib.room.sdk

import formatter.FriendRelationFormatter

/** The live streaming SDKs' stream types this app supports (FriendRelationFormatter's default stream types). */
object NewLiveStreamConfig {
    @JvmField
    val STREAM_TYPE_ALL_SUPPORT: List<String> = FriendRelationFormatter.getDefaultStreamTypes()
}
