package com.lorrenia.quasato.share.friend

import com.quavarex.lego.LegoAdapter

/**
 * Creates the avatar binder with the given FriendCheckCallback attached and hands it to the
 * adapter during construction.
 */
class FriendShareListAdapter(listener: FriendCheckCallback) : LegoAdapter() {
    init {
        O(true)
        B(
            FriendAvatarItemBinder().apply {
                setListener(listener)
            }
        )
    }
}
