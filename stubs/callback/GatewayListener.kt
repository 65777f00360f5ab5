// Stand-in for the gateway SDK's connection listener (the SDK can't be had): told of the socket
// client's errors, disconnects, reconnects and each gateway token the server issues at login.
package callback

interface GatewayListener {
    fun onError(type: Int, message: String)
    fun onDisconnected(reason: Int, message: String)
    fun onReconnected()
    fun onTokenUpdated(token: String)
}
