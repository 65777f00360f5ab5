package v30

/** An entry of a live room user card's menu ([com.lorrenia.livelib.room.dialog.UserMoreMenuDialog]): the action's id and its title. */
class MenuItem(@JvmField val id: Int, @JvmField val title: String)

/** The user card's entries under the name its presenter keeps them by. */
typealias PanelItem = MenuItem
