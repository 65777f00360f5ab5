package d01

/** The ring menu's item under the name the ring menu view imports. */
typealias FriendRelationFormatter = com.lorrenia.quasato.core.view.ringmenuview.RingMenuItem
