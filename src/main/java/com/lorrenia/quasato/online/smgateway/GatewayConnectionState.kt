package com.lorrenia.quasato.online.smgateway

import ixviria.GatewayConnector

/** Whether the app's gateway socket is connected now. */
object GatewayConnectionState {
    @JvmStatic
    fun isConnected(): Boolean = GatewayConnector.getClient()?.isSocketConnected == true
}
