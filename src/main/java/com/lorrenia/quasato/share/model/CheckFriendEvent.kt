package com.lorrenia.quasato.share.model

/** A friend or group in the share-to-friends list was checked or unchecked. */
class CheckFriendEvent(val id: String?, val isGroup: Boolean, val checked: Boolean)
