/*
 * Adapter whose init calls A(true), then registers one ShareToFriendsAvatarComponent wired to the
 * given avatar click listener.
 */
package com.lorrenia.quasato.share.friend

import com.quavarex.lego.LegoAdapter

import avatarclick.AvatarClickListener

class ShareToFriendsAvatarAdapter(listener: AvatarClickListener): LegoAdapter() {

    init {
        A(true)
        x(ShareToFriendsAvatarComponent().apply {
            setAvatarClickListener(listener)
        })
    }
}
