/*
 * Subclasses MultiVoiceShowyFragment for the multi-seat room, returning a seat limit of 1000.
 */
package com.lorrenia.ktvlib.multiseat.fragment

import com.lorrenia.ktvlib.fragment.MultiVoiceShowyFragment

/**
 * 多人房的 ShowyFragment
 */
class MultiSeatRoomShowyFragment : MultiVoiceShowyFragment() {

    override fun getSeatLimit(): Int {
        return 1000
    }

}
