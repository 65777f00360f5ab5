package com.lorrenia.quasato.feature.login.entrance.loginbtn

/** What the login buttons tell their screen: the channels shown, and the one tapped with its place. */
interface LoginClickListener {
    fun onLoginShow(channelList: List<String>)

    fun onLoginClick(channel: String, index: Int)
}
