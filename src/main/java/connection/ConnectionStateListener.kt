package connection

/** Told how the IM connection goes: unavailable, a warning, restored (with its code), pending, reset. */
interface ConnectionStateListener {
    fun onConnectionUnavailable()

    fun onConnectionWarning()

    fun onConnectionRestored(code: Int)

    fun onConnectionPending()

    fun onConnectionReset()
}
