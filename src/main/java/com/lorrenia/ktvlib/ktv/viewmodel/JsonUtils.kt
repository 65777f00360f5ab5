package com.lorrenia.ktvlib.ktv.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.AppHolder

/**
 * The KTV room's pendant state shared by its pages (KtvPendantFragment, KtvShowyFragment; ServiceLocator): the room's
 * data and whether a page covers the room (the showy page then hides its cost and stops danmu). No file of the first
 * commit sets the overlay: it stays unset (not shown).
 */
class JsonUtils : ViewModel() {
    private val overlayShown = MutableLiveData<Boolean>()

    fun getRoomData() = AppHolder.getRoomManager()

    fun getOverlayShown(): LiveData<Boolean> = overlayShown
}
