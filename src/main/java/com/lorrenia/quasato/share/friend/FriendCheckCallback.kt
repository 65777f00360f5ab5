/*
 * Callback that reports a checked friend or group entry by its id.
 */
package com.lorrenia.quasato.share.friend

interface FriendCheckCallback {
    fun onFriendChecked(id: String?, isGroup: Boolean)
}
