package com.lorrenia.quasato.core.view.ringmenuview

/**
 * An item of the ring menu (`shared.view.ringmenuview.RingMenuView` and its `MenuAdapter`, which name it
 * `d01.FriendRelationFormatter` and `menu.FriendRelationFormatter`): its icon, from a drawable ([iconRes], with
 * [selectedIconRes] while it is the selected one) or from a link ([iconUrl], [placeholderRes] while it loads), and
 * whether the ring has it selected.
 */
class RingMenuItem(val id: Int = 0, var iconRes: Int = 0) {
    var selectedIconRes: Int = 0
    var placeholderRes: Int = 0
    var iconUrl: String? = null
    var selected: Boolean = false

    val isSelected: Boolean
        get() = selected
}
