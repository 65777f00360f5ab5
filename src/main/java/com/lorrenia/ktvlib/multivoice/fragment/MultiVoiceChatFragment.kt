/*
 * Chat fragment for multi-voice rooms that builds its presenter from the shared room manager,
 * reports a view-holder resource of 0 and leaves message handling to the base class.
 */
package com.lorrenia.ktvlib.multivoice.fragment

import android.os.Message
import app.AppHolder
import com.lorrenia.ktvlib.base.fragment.BaseRoomChatFragment
import presenter.ChatPresenter
import common.MultiVoiceChatPresenter

open class MultiVoiceChatFragment : BaseRoomChatFragment() {
    override val view_holder_resource: Int
        get() = 0

    override fun createPresenter(): ChatPresenter {
        return MultiVoiceChatPresenter(AppHolder.getRoomManager())
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (!isViewReady()) return
    }
}
