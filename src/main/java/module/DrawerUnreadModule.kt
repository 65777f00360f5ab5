package module

/** One room's count of waiting mic applications, which the drawer's apply list entry (category 55) shows. */
class DrawerUnreadModule(val roomId: Long) {
    private var unreadCount = 0

    fun getUnreadCount(): Int = unreadCount

    fun setUnreadCount(count: Int) {
        unreadCount = count
    }
}
