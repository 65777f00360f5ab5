package com.lorrenia.ktvlib.manage

import com.lorrenia.ktvlib.feature.roomfeed.bean.RoomFeedStayLogBean

/**
 * The steps of showing a party room, in order (KtvRoomManager.roomSession; the room content page marks them), and what
 * a room feed's card keeps of its room (KtvRoomManager.session): the stay log it hands on, the feed's sound, and
 * whether the card's binding has joined the room (KtvRoomManager.register).
 */
class RoomSession(val roomId: Long) {
    private val steps = ArrayList<String>()

    fun markStep(step: String) {
        synchronized(steps) { steps.add(step) }
    }

    fun steps(): List<String> = synchronized(steps) { ArrayList(steps) }

    /** A step under the name the room feed's card logs it. */
    fun logEvent(event: String) = markStep(event)

    /** The room feed's stay log, with the card's chat lines and whether it shows tags. */
    fun stayLogger(): RoomSession = this

    var stayLogBean: RoomFeedStayLogBean? = null
        private set
    var chatMsgs: List<String>? = null
        private set
    var hasTagList: Boolean = false
        private set

    fun setStayLogBean(bean: RoomFeedStayLogBean?) {
        stayLogBean = bean
    }

    fun setChatMsgs(msgs: List<String>?) {
        chatMsgs = msgs
    }

    fun setHasTagList(hasTags: Boolean) {
        hasTagList = hasTags
    }

    /** The feed's sound is off for this room. */
    var isMuted: Boolean = false
        private set

    fun setMuteState(mute: Boolean) {
        isMuted = mute
    }

    private var joined = false

    fun isJoined(): Boolean = joined

    fun setJoined(joined: Boolean) {
        this.joined = joined
    }
}
