// Stand-in for the gateway SDK's entry point (the SDK can't be had): keeps the config and logger,
// and creates and closes socket clients.
package gateway

import logging.GatewayLogger

object SMGateway {
    @JvmStatic
    var config: SMGatewayConfig? = null
        private set

    private var logger: GatewayLogger? = null

    @JvmStatic
    fun setConfig(config: SMGatewayConfig) {
        this.config = config
    }

    @JvmStatic
    fun setLogger(logger: GatewayLogger?) {
        this.logger = logger
    }

    internal fun log(line: String, vararg values: Any?) {
        logger?.log(line, *values)
    }

    @JvmStatic
    fun createClient(options: ConnectOptions): SMGatewayClient = SMGatewayClient(options)

    @JvmStatic
    fun closeClient(client: SMGatewayClient) {
        client.stop()
        client.release()
    }
}
