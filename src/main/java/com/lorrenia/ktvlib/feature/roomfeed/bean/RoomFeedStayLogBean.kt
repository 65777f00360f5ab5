package com.lorrenia.ktvlib.feature.roomfeed.bean

/** What the room feed logs of a room card's stay; no file of the first commit holds it (written from its readers). */
class RoomFeedStayLogBean {
    var voiceRoomSource: String? = null
}
