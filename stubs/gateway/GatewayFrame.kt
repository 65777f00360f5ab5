// Stand-in for the gateway SDK's wire framing (the SDK can't be had), shared by the socket client
// and this machine's gateway server (server.GatewayServer). A frame is: its length (of what
// follows), its kind, the message type, the message id, then the payload.
package gateway

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException

class GatewayFrame(val kind: Int, val messageType: Int, val messageId: Int, val payload: ByteArray) {
    companion object {
        /** Client to server: "userId\noauthToken\ngatewayToken"; server to client: the new gateway token. */
        const val LOGIN = 1
        const val REQUEST = 2
        const val RESPONSE = 3
        const val NOTIFY = 4
        /** A request that failed: messageType holds the error code, the payload its message. */
        const val ERROR = 5

        private const val MAX_LENGTH = 4 shl 20

        /** Returns null when the stream ends between frames. */
        @JvmStatic
        fun read(input: DataInputStream): GatewayFrame? {
            val length = try {
                input.readInt()
            } catch (e: EOFException) {
                return null
            }
            require(length in 12..MAX_LENGTH) { "bad frame length $length" }
            val kind = input.readInt()
            val type = input.readInt()
            val id = input.readInt()
            val payload = ByteArray(length - 12)
            input.readFully(payload)
            return GatewayFrame(kind, type, id, payload)
        }
    }

    fun write(out: DataOutputStream) {
        synchronized(out) {
            out.writeInt(12 + payload.size)
            out.writeInt(kind)
            out.writeInt(messageType)
            out.writeInt(messageId)
            out.write(payload)
            out.flush()
        }
    }
}
