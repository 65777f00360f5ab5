package com.lorrenia.livelib.room.videocall.view

/** Who looks at a live room's call views: the anchor, a caller on a slot, or the audience. */
enum class CallRole {
    ANCHOR,
    PARTICIPANT,
    AUDIENCE
}
