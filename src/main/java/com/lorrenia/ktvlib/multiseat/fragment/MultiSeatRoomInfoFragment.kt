/*
 * Room-info page for multi-seat rooms that differs from the multi-voice one only in the drawable
 * it returns as the room background.
 */
package com.lorrenia.ktvlib.multiseat.fragment

import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.multivoice.fragment.MultiVoiceRoomInfoFragment

class MultiSeatRoomInfoFragment : MultiVoiceRoomInfoFragment() {

    override fun getRoomBackgroundRes(): Int {
        return R.drawable.G5
    }
}
