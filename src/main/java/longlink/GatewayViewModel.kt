package longlink

import callback.GatewayMessageHandler
import com.lorrenia.quasato.online.bean.GatewayResponseBean
import ixviria.GatewayConnector

/**
 * The app's long link on its own (no room): connects to the gateway that the gateway info names ("host:port" and its
 * group) through [GatewayConnector], and tells each registered [LongLinkCallback] of its sign-in, its loss and each
 * command the gateway pushes.
 */
class GatewayViewModel private constructor() : GatewayConnector.RoomServer {

    private val callbacks = mutableListOf<LongLinkCallback>()
    private var tag: String? = null

    fun registerCallback(callback: LongLinkCallback) {
        if (callback !in callbacks) callbacks.add(callback)
    }

    fun unregisterCallback(callback: LongLinkCallback) {
        callbacks.remove(callback)
    }

    fun connect(info: GatewayResponseBean.GatewayInfo) {
        val addr = info.addr ?: return
        GatewayConnector.connect(this, addr.substringBeforeLast(':'), addr.substringAfterLast(':').toIntOrNull() ?: 0, info.group ?: 0)
    }

    fun disconnect() {
        GatewayConnector.disconnect(this)
        callbacks.toList().forEach { it.onDisconnected() }
    }

    override fun setTag(tag: String?) {
        this.tag = tag
    }

    override fun getTag(): String? = tag

    override fun onLoginSucceed() {
        callbacks.toList().forEach { it.onConnected() }
    }

    override fun getCallback(): GatewayMessageHandler = object : GatewayMessageHandler {
        override fun onNotify(messageType: Int, data: ByteArray) {
            callbacks.toList().forEach { it.onCommandMessage(data, messageType) }
        }
    }

    override fun onError(code: Int, msg: String) {}

    override fun onDisconnected(code: Int, msg: String) {
        callbacks.toList().forEach { it.onDisconnected() }
    }

    override fun onReconnected() {}

    override fun onDetached() {}

    companion object {
        @JvmStatic
        val instance = GatewayViewModel()
    }
}
