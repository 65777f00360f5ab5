package topbar

/** Sticky event telling the main pages' top bars whether to hide their extra icons. */
class TopBarIconsEvent(private val hidden: Boolean) {
    fun isHidden(): Boolean = hidden
}
