package com.lorrenia.imsdk

/** The IM connection's state: not connected yet, connected, or ended by a logout (farewell). */
enum class LoginState {
    IDLE,
    CONNECTED,
    FAREWELL
}
