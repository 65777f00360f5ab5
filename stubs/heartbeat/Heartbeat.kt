// Stand-in for the gateway SDK's room heartbeat (the SDK can't be had): while started, sends its
// payload under its app id (the message type) through the client every interval seconds, and hands
// each reply to the callbacks registered for that app id.
package heartbeat

import callback.GatewayCallback
import gateway.SMGatewayClient
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class Heartbeat(private val client: SMGatewayClient) {

    class Config(val callback: GatewayCallback, val appId: Int)

    private val callbacks = CopyOnWriteArrayList<Config>()
    private var logTag: String? = null
    private var payload = ByteArray(0)
    private var appId = 0
    private var interval = 20
    private var timer: ScheduledExecutorService? = null

    fun setLogTag(tag: String?) {
        logTag = tag
    }

    fun setPayload(payload: ByteArray) {
        this.payload = payload
    }

    fun setAppId(appId: Int) {
        this.appId = appId
    }

    fun setInterval(seconds: Int) {
        interval = seconds
    }

    fun getCallbacks(): MutableList<Config> = callbacks

    @Synchronized
    fun start() {
        stop()
        timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "heartbeat-$logTag").apply { isDaemon = true } }
            .apply { scheduleAtFixedRate({ beat() }, 0, interval.toLong(), TimeUnit.SECONDS) }
    }

    @Synchronized
    fun stop() {
        timer?.shutdownNow()
        timer = null
    }

    private fun beat() {
        val type = appId
        client.send(type, payload, object : GatewayCallback {
            override fun onData(bytes: ByteArray?, messageId: Int) {
                callbacks.filter { it.appId == type }.forEach { it.callback.onData(bytes, messageId) }
            }

            override fun onError(type: Int, message: String) {
                callbacks.filter { it.appId == appId }.forEach { it.callback.onError(type, message) }
            }
        })
    }
}
