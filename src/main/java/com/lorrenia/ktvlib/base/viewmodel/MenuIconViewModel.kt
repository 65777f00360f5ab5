package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Which of the room's decorations changed. */
enum class MenuIconType { SEAT_BG, SEAT_ANIM }

/** The room's decorations (one a room, from ServiceLocator): the pages redraw what [getIconChange] names. */
class MenuIconViewModel : ViewModel() {
    private val iconChange = MutableLiveData<Pair<MenuIconType, String?>>()

    fun getIconChange(): LiveData<Pair<MenuIconType, String?>> = iconChange
}
