package menu

/** The ring menu's item under the name its adapter imports. */
typealias FriendRelationFormatter = com.lorrenia.quasato.core.view.ringmenuview.RingMenuItem
