// Stand-in for the gateway SDK's per-request callback (the SDK can't be had): gets the reply's
// bytes with the id of the request they answer, or the error that ended it.
package callback

interface GatewayCallback {
    fun onData(bytes: ByteArray?, messageId: Int)
    fun onError(type: Int, message: String)
}
