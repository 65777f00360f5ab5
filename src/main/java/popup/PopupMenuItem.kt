package popup

/** One choice of a [PopupMenuView]: the [id] its click reports, and its text. */
class PopupMenuItem(val id: Int, val text: String?)
