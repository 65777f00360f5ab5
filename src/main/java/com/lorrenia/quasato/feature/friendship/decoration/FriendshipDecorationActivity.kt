/*
 * Hosts the friendship decoration screen from its view binding, with swipe-back turned off and no
 * setup in initView. Any key press closes the screen. The companion holds string constants named
 * for the friendship source, position, header and data keys.
 */
package com.lorrenia.quasato.feature.friendship.decoration

import android.view.KeyEvent
import com.lorrenia.quasato.core.mvvm.base.BaseActivity
import fd0.FriendshipDecorationBinding

class FriendshipDecorationActivity : BaseActivity<FriendshipDecorationBinding>() {
    override fun getLayout(): FriendshipDecorationBinding {
        return FriendshipDecorationBinding.inflate(layoutInflater)
    }

    override fun isSwipeBackEnabled(): Boolean = false

    override fun pageId(): String {
        return ""
    }

    /**
     * Every key, not just Back, finishes the activity, and returning true marks the event as
     * handled so it goes no further.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        finish()
        return true
    }

    override fun initView() {
    }

    companion object {
        const val KEY_FRIEND_SHIP_SOURCE = "key_friend_ship_source"
        const val KEY_FRIENDSHIP = "key_friendship"
        const val KEY_FRIEND_SHIP_POSITION = "key_friend_ship_position"
        const val KEY_FRIEND_SHIP_SOURCE_HEADER = "soulmate"
        const val KEY_FRIEND_SHIP_SOURCE_FRIENDSHIP = "source_friendship"
        const val KEY_FRIEND_SHIP_HEADER = "key_friend_ship_header"
    }
}
