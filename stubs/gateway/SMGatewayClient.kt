// Stand-in for the gateway SDK's socket client (the SDK can't be had): connects to the host and
// port of its ConnectOptions, logs in with the user's id and tokens, sends requests framed by
// GatewayFrame and hands each reply to the request's callback, each pushed notify to its
// GatewayMessageHandler, and connection events to its GatewayListener; a connection that the server drops is made
// again (onReconnected, then the new login's token).
package gateway

import callback.GatewayCallback
import callback.GatewayListener
import callback.GatewayMessageHandler
import heartbeat.Heartbeat
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class SMGatewayClient internal constructor(private val options: ConnectOptions) {
    val tag: String = "gateway-client-" + clients.incrementAndGet()

    @Volatile
    var callback: GatewayMessageHandler? = null

    var oauthToken: String? = options.oauthToken
    var gatewayToken: String? = options.gatewayToken

    @Volatile
    var isSocketConnected = false
        private set

    @Volatile
    var isLoggedIn = false
        private set

    val heartbeat = Heartbeat(this)

    @Volatile
    private var listener: GatewayListener? = null
    private var heartInterval = 10
    private val pending = ConcurrentHashMap<Int, GatewayCallback>()
    private val messageIds = AtomicInteger()
    private var socket: Socket? = null
    private var out: DataOutputStream? = null
    private var reader: Thread? = null

    @Volatile
    private var stopped = false

    fun setListener(listener: GatewayListener?) {
        this.listener = listener
    }

    /** The keep-alive interval in seconds; the socket is kept alive by TCP keep-alive here. */
    fun setHeartInterval(seconds: Int) {
        heartInterval = seconds
    }

    @Synchronized
    fun start() {
        if (reader != null) return
        stopped = false
        reader = Thread({ run() }, tag).apply {
            isDaemon = true
            start()
        }
    }

    /** A connection the server dropped is being made again: its login tells the listener it is reconnected. */
    @Volatile
    private var reconnecting = false

    /** Connects, and makes a connection that the server drops again, as the SDK does (a few tries, apart). */
    private fun run() {
        var tries = 0
        while (true) {
            if (connect()) tries = 0 else if (!reconnecting || ++tries > RECONNECT_TRIES) break
            if (stopped) break
            reconnecting = true
            Thread.sleep(RECONNECT_DELAY_MS)
        }
        synchronized(this) { if (reader === Thread.currentThread()) reader = null }
    }

    /** One connection, until it closes: whether it was made. */
    private fun connect(): Boolean {
        return try {
            val s = Socket()
            s.connect(InetSocketAddress(options.host, options.port), 10_000)
            s.keepAlive = heartInterval > 0
            socket = s
            val output = DataOutputStream(BufferedOutputStream(s.getOutputStream()))
            out = output
            isSocketConnected = true
            SMGateway.log("connected %s:%d", options.host, options.port)
            val login = "${options.userId}\n${oauthToken ?: ""}\n${gatewayToken ?: ""}"
            GatewayFrame(GatewayFrame.LOGIN, 0, 0, login.toByteArray()).write(output)
            val input = DataInputStream(BufferedInputStream(s.getInputStream()))
            while (true) {
                val frame = GatewayFrame.read(input) ?: break
                dispatch(frame)
            }
            closed(0, "closed by the server")
        } catch (e: IOException) {
            if (!stopped && !reconnecting) listener?.onError(-1, e.message ?: e.toString())
            closed(-1, e.message ?: e.toString())
        }
    }

    private fun dispatch(frame: GatewayFrame) {
        when (frame.kind) {
            GatewayFrame.LOGIN -> {
                val token = String(frame.payload)
                gatewayToken = token
                isLoggedIn = true
                if (reconnecting) {
                    reconnecting = false
                    listener?.onReconnected()
                }
                listener?.onTokenUpdated(token)
            }
            GatewayFrame.RESPONSE -> pending.remove(frame.messageId)?.onData(frame.payload, frame.messageId)
            GatewayFrame.ERROR -> {
                val message = String(frame.payload)
                val cb = pending.remove(frame.messageId)
                if (cb != null) cb.onError(frame.messageType, message) else listener?.onError(frame.messageType, message)
            }
            GatewayFrame.NOTIFY -> callback?.onNotify(frame.messageType, frame.payload)
        }
    }

    private fun closed(reason: Int, message: String): Boolean {
        val wasConnected = isSocketConnected
        isSocketConnected = false
        isLoggedIn = false
        pending.values.forEach { it.onError(reason, message) }
        pending.clear()
        if (wasConnected && !stopped) listener?.onDisconnected(reason, message)
        return wasConnected
    }

    /**
     * Sends a request's bytes under its message type; the reply (or the error) goes to callback.
     * Returns the request's message id, or -1 when the client is not logged in.
     */
    fun send(messageType: Int, payload: ByteArray, callback: GatewayCallback?): Int {
        val output = out
        if (!isLoggedIn || output == null) {
            callback?.onError(-2, "gateway not logged in")
            return -1
        }
        val id = messageIds.incrementAndGet()
        if (callback != null) pending[id] = callback
        try {
            GatewayFrame(GatewayFrame.REQUEST, messageType, id, payload).write(output)
        } catch (e: IOException) {
            pending.remove(id)
            callback?.onError(-1, e.message ?: e.toString())
        }
        return id
    }

    @Synchronized
    fun stop() {
        stopped = true
        heartbeat.stop()
        try {
            socket?.close()
        } catch (ignored: IOException) {
        }
        socket = null
        out = null
        reader = null
        isSocketConnected = false
        isLoggedIn = false
    }

    fun release() {
        listener = null
        pending.clear()
        heartbeat.getCallbacks().clear()
    }

    private companion object {
        val clients = AtomicInteger()
        const val RECONNECT_TRIES = 5
        const val RECONNECT_DELAY_MS = 500L
    }
}
