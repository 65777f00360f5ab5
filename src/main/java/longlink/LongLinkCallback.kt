package longlink

/** Hears the long link ([GatewayViewModel]): connected (signed in), disconnected, and each command the gateway pushes. */
interface LongLinkCallback {
    fun onConnected()
    fun onDisconnected()
    fun onCommandMessage(data: ByteArray?, messageType: Int)
}
