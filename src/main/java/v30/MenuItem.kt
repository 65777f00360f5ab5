package v30

/** An entry of a live room user card's menu ([com.lorrenia.livelib.room.dialog.UserMoreMenuDialog]): the action's id and its title. */
class MenuItem(@JvmField val id: Int, @JvmField val title: String) {
    /** The entry as the live mode page makes it: its title, its icon (0 for none) and its action's id. */
    constructor(title: String, icon: Int, id: Int) : this(id, title) {
        this.icon = icon
    }

    @JvmField var icon: Int = 0

    /** What the entry acts on (the user it was made for). */
    @JvmField var data: Any? = null
}

/** The user card's entries under the name its presenter keeps them by. */
typealias PanelItem = MenuItem
