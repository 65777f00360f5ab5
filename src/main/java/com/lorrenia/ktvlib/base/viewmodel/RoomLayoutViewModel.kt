package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.MutableLiveData

/** A room's layout as its mode page measures it: the height of the KTV page's center bar. */
class RoomLayoutViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    private val centerBarHeight = MutableLiveData<Int>()

    fun setCenterBarHeight(height: Int) {
        if (centerBarHeight.value != height) centerBarHeight.value = height
    }
}
