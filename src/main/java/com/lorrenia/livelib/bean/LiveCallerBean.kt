/*
 * Tracks one caller's UserInfo and a state that starts as CONNECTING; changeConnected sets
 * CONNECTED, and isConnected and isConnecting read the state back.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.quasato.online.smgateway.bean.UserInfo

class LiveCallerBean(var userInfo: UserInfo) {

    var state: CallerState = CallerState.CONNECTING

    fun changeConnected() {
        state = CallerState.CONNECTED
    }

    val isConnected get() = state == CallerState.CONNECTED

    val isConnecting get() = state == CallerState.CONNECTING

    enum class CallerState {
        CONNECTING, CONNECTED
    }
}
