package menu

/** One row of a menu dialog: its text, an optional icon (0 for none) and the type its handler acts on. */
class DialogMenuItem(val text: String, val iconRes: Int, val type: Int)
