package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2

/**
 * The party room's pendant area state shared by its pages (ServiceLocator): whether a float covers the pendants and
 * the pendant area's state (1: the chat arrow's placeholder shows), whether a mode's own pendant (the multi-voice
 * room's turntable pendant) shows, and that pendant's show and tap logs, and the room's mic level (1: the game menu
 * puts its mic menu button by the mic). Nothing in the first commit sets them yet.
 */
class CommonPendantViewModel : ViewModel() {
    private val float = MutableLiveData<Boolean>()
    private val state = MutableLiveData<Int>()
    private val pendantVisible = MutableLiveData<Boolean>()
    private val micLevel = MutableLiveData<Int>()

    fun floatVisible(): LiveData<Boolean> = float

    fun pendantState(): LiveData<Int> = state

    fun getPendantVisibleLiveData(): LiveData<Boolean> = pendantVisible

    fun getMicLevel(): LiveData<Int> = micLevel

    private val roomModeEnabled = MutableLiveData<Boolean>()

    /** Whether the room's mode panel is open (the KTV pendant page then keeps its room mode card hidden). */
    fun getRoomModeEnabled(): LiveData<Boolean> = roomModeEnabled

    fun logShow(pendant: String) = AnalyticsTracker2.track("room_pendant_show", mapOf("pendant" to pendant))

    fun logClick(pendant: String) = AnalyticsTracker2.track("room_pendant_click", mapOf("pendant" to pendant))
}
