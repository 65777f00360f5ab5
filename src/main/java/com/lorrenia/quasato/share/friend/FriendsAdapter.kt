package com.lorrenia.quasato.share.friend

import com.lorrenia.common.component.SectionAdapter
import com.lorrenia.quasato.share.component.CheckableFriendComponent
import com.lorrenia.quasato.share.model.CheckFriendEvent
import com.quavarex.lego.LegoAdapter
import eventbus.EventBus

/**
 * The share-to-friends list: section headers (recent, groups, friends) and the checkable friend
 * and group rows. Checking a row tells the screen through a CheckFriendEvent; unchecking it goes
 * to the listener, which deselects it.
 */
class FriendsAdapter(listener: FriendCheckCallback) : LegoAdapter() {

    private val sections = SectionAdapter()

    /** The view type of the section headers, which the sticky header container pins. */
    val sectionViewType: Int
        get() = sections.viewType

    init {
        addComponent(sections)
        addComponent(CheckableFriendComponent { item, checked ->
            if (checked) {
                EventBus.getInstance().post(CheckFriendEvent(item.id, item.group, true))
            } else {
                listener.onFriendChecked(item.id, item.group)
            }
        })
    }
}
