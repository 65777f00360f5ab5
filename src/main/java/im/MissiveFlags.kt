package im

/** How the IM store treats a message, as bits of one int: kept on this device, counted as unread. */
class MissiveFlags(var value: Int) {

    val isPersistent: Boolean get() = value and PERSISTENT != 0
    val isCountUnread: Boolean get() = value and COUNT_UNREAD != 0

    fun setPersistent(on: Boolean) = set(PERSISTENT, on)

    fun setCountUnread(on: Boolean) = set(COUNT_UNREAD, on)

    private fun set(bit: Int, on: Boolean) {
        value = if (on) value or bit else value and bit.inv()
    }

    companion object {
        const val PERSISTENT = 1
        const val COUNT_UNREAD = 2
    }
}
