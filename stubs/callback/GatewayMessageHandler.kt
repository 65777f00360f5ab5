// Stand-in for the gateway SDK's push handler (the SDK can't be had): the socket client hands it
// each notify the server pushes, with the notify's message type and bytes.
package callback

interface GatewayMessageHandler {
    fun onNotify(messageType: Int, data: ByteArray)
}
