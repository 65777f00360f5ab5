/*
 * Multi-voice chat page for multi-seat rooms. After the base handling, message 720001 passes
 * updateGzState whether the chat view model's mode state equals 1.
 */
package com.lorrenia.ktvlib.multiseat.fragment

import android.os.Message
import com.lorrenia.ktvlib.multivoice.fragment.MultiVoiceChatFragment

class MultiSeatRoomChatFragment : MultiVoiceChatFragment() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (!isViewReady()) {
            return
        }
        when (msg.what) {
            720001 -> {
                val isGzEnabled = getChatViewModel().getModeState().value == 1
                updateGzState(isGzEnabled)
            }
        }
    }

}
