package eq0

/** Receives the messages that other members of a [ChatChannel] send. */
interface ChatListener {
    fun onChannelMessage(messageChannel: ChannelMessage)
}
