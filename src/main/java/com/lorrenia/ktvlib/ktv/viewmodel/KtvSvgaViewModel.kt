/*
 * Holds the room's sing confirm animation that is playing now: play sets it, and stop clears it
 * only while that same bean is still playing.
 */
package com.lorrenia.ktvlib.ktv.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import hw.SingConfirmBean

/** The room's sing confirm animation that plays now (none while null). */
class KtvSvgaViewModel(roomId: Long) : KtvBaseViewModel(roomId) {
    private val playing = MutableLiveData<SingConfirmBean?>()

    fun playingLiveData(): LiveData<SingConfirmBean?> = playing

    fun play(bean: SingConfirmBean) {
        playing.value = bean
    }

    fun stop(bean: SingConfirmBean) {
        // The check compares by identity, so a late stop for an earlier bean leaves a newer bean
        // playing.
        if (playing.value === bean) playing.value = null
    }
}
