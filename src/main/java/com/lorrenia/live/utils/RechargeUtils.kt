package com.lorrenia.live.utils

import config.RemoteConfig

/** How the app asks for a recharge: straight to the recharge page when the remote setting says so, else through a popup. */
object RechargeUtils {
    fun isDirectRecharge(): Boolean = RemoteConfig.getLong("gift_direct_recharge") == 1L
}
