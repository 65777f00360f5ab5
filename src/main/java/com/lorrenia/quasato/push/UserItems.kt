package com.lorrenia.quasato.push

/**
 * The push settings of the signed-in user. The push service (Firebase Cloud Messaging) can't be had
 * here, so after a login there is nothing to refresh.
 */
object UserItems {
    @JvmStatic
    fun refresh() {}
}
