// Stand-in for the gateway SDK's connection options (the SDK can't be had): where the socket
// client connects and who it logs in as.
package gateway

class ConnectOptions private constructor(
    val host: String,
    val port: Int,
    val userId: Long,
    val oauthToken: String?,
    val gatewayToken: String?
) {
    class Builder {
        private var host = ""
        private var port = 0
        private var userId = 0L
        private var oauthToken: String? = null
        private var gatewayToken: String? = null

        fun setHost(host: String) = apply { this.host = host }
        fun setPort(port: Int) = apply { this.port = port }
        fun setUserId(userId: Long) = apply { this.userId = userId }
        fun setOauthToken(token: String?) = apply { oauthToken = token }
        fun setGatewayToken(token: String?) = apply { gatewayToken = token }
        fun build() = ConnectOptions(host, port, userId, oauthToken, gatewayToken)
    }
}
