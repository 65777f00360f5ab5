package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * A room menu's own state (a menu page makes it in createMenuViewModel): whether the family
 * entrance is hidden, and the seat the user sits on (the drawer's entries follow it).
 */
open class MenuViewModel : ViewModel() {
    private val hideFamily = MutableLiveData(false)
    private val currentSeatId = MutableLiveData<Int>()

    fun getHideFamily(): LiveData<Boolean> = hideFamily

    fun getCurrentSeatId(): LiveData<Int> = currentSeatId

    fun setHideFamily(hide: Boolean) {
        hideFamily.value = hide
    }

    fun setCurrentSeatId(seatId: Int) {
        currentSeatId.value = seatId
    }
}
