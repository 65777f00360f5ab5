package com.lorrenia.imsdk.entity

/** The receive flags of a message, kept as bits of one int. */
class RecvStatus(var flags: Int) {

    /** The message goes to the message box (the inbox list) rather than a chat of its own. */
    var msgBoxFlag: Boolean
        get() = flags and MSG_BOX != 0
        set(value) = set(MSG_BOX, value)

    val isRead: Boolean get() = flags and READ != 0
    val isSent: Boolean get() = flags and SENT != 0

    fun setReadFlag(read: Boolean) = set(READ, read)

    fun setSentFlag(sent: Boolean) = set(SENT, sent)

    private fun set(bit: Int, on: Boolean) {
        flags = if (on) flags or bit else flags and bit.inv()
    }

    companion object {
        const val READ = 1
        const val SENT = 2
        const val MSG_BOX = 4
    }
}
