package com.lorrenia.ktvlib.feature.roomfeed.bean

import com.lorrenia.quasato.shared.models.bean.OnlineRoomCardBean

/** What the room feed logs of a room card's stay; no file of the first commit holds it (written from its readers). */
class RoomFeedStayLogBean {
    var voiceRoomSource: String? = null

    /** The card the room was shown in, the feed page it came from and the page it is on. */
    var mixFeedRoomCardBean: OnlineRoomCardBean? = null
    var source: String? = null
    var page: String? = null
}
