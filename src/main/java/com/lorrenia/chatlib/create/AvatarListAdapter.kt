/*
 * Builds a list adapter around an AvatarItemBinder whose avatar taps pass the tapped user's id to
 * the given listener.
 */
package com.lorrenia.chatlib.create

import com.quavarex.lego.LegoAdapter

class AvatarListAdapter(listener: SearchKeywordListener?) : LegoAdapter() {
    init {
        O(true)
        B(AvatarItemBinder().apply { setListener(listener) })
    }
}
