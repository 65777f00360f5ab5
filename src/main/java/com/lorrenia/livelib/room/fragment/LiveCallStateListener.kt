package com.lorrenia.livelib.room.fragment

import com.lorrenia.livelib.bean.LiveConnectUserModel

/** Told by the live call's lists (the wait list, `LiveVideoCallWaitFragment`) what the call dialog shows and hands on. */
interface LiveCallStateListener {
    /** The anchor picked [connectUserModel] to connect; [dataType] is the list it came from. */
    fun onUserConnected(connectUserModel: LiveConnectUserModel?, dataType: Int)

    fun onWaitlistUpdated(userList: List<LiveConnectUserModel>?)

    /** Whether the user is on the call's wait list (or on the call). */
    fun onConnectStateChanged(isConnected: Boolean)
}
