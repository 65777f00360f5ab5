package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.ViewModel

/** The party room's state shared by its pages (one instance, from ServiceLocator). */
class PartyBaseViewModel : ViewModel() {
    private var reconnected = false

    /** Whether the room was joined again after the gateway connection dropped. */
    fun isReconnected(): Boolean = reconnected

    fun setReconnected(reconnected: Boolean) {
        this.reconnected = reconnected
    }
}
