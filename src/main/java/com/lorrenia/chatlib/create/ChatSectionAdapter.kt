/*
 * Builds a list adapter set up with a GroupUserBinder for selectable user rows and a
 * LoadMoreAdapter after them.
 */
package com.lorrenia.chatlib.create

import com.quavarex.lego.LegoAdapter
import com.lorrenia.common.component.LoadMoreAdapter

class ChatSectionAdapter : LegoAdapter() {
    init {
        O(true)
        N(true)
        B(GroupUserBinder())
        B(LoadMoreAdapter())
    }
}
