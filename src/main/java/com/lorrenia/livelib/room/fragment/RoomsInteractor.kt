package com.lorrenia.livelib.room.fragment

/** Takes the live room's comment that its input ([LiveInputDialogFragment]) sends. */
interface RoomsInteractor {
    /** [content] typed in the input; [isAnnounce] the announce box is ticked, [isAnnouncementEnabled] the announcement is on. */
    fun sendComment(isAnnounce: Boolean, isAnnouncementEnabled: Boolean, content: String)
}
