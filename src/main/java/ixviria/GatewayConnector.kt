/*
 * Process-wide holder of one gateway client and the one RoomServer currently bound to it.
 * Initialization configures SMGateway once. connect either reuses the live client, when the
 * requested group matches and the client is connected and logged in, or closes it and creates a
 * new one. The client's listener events are forwarded to whichever server is bound, and a token
 * update counts as login success. Servers are matched to the client by a tag that connect and
 * rebindCallback copy from the client into the server.
 */
package ixviria

import com.lorrenia.gateway.helper.GatewayHelper
import android.text.TextUtils
import app.prefs.AppPrefs
import app.session.UserPrefs
import session.UserManager
import com.lorrenia.gateway.exception.GatewayCommonException
import com.lorrenia.quasato.core.toolkit.ToastUtils
import logger.Logger
import gateway.ConnectOptions
import gateway.SMGateway
import gateway.SMGatewayClient
import gateway.SMGatewayConfig
import reporting.AppLogger
import logging.GatewayLogger
import callback.GatewayListener
import callback.GatewayMessageHandler
import config.AppConfig
import prefs.AppEnvironment
import hosts.ServerHosts

object GatewayConnector : GatewayListener {

    /**
     * getCallback supplies the message handler installed on the client. setTag and getTag store
     * the client tag that disconnect compares to decide ownership.
     */
    interface RoomServer {
        fun setTag(tag: String?)
        fun onLoginSucceed()
        fun getCallback(): GatewayMessageHandler?
        fun getTag(): String?
        fun onError(code: Int, msg: String)
        fun onDisconnected(code: Int, msg: String)
        fun onReconnected()
        fun onDetached()
    }

    private var roomServer: RoomServer? = null

    private var client: SMGatewayClient? = null

    /**
     * -1 means no group; it is reset to -1 only when disconnect closes the client.
     */
    private var connectedGroup = -1


    private fun getGatewayAppId(): Int {
        // The app's own id offset by a fixed constant.
        return AppConfig.getAppId() + 200000000
    }

    private fun notifyLoginSucceed() {
        roomServer?.onLoginSucceed()
    }

    /**
     * Runs on first access to the object, so SMGateway is configured before any connect can create
     * a client.
     */
    init {
        GatewayHelper.init()
        SMGateway.setConfig(
            SMGatewayConfig.Builder()
                .setEnvironment(AppConfig.getAppChannel())
                .setDownloadDir(AppConfig.getDownloadBaseUrl())
                .setRegion(AppConfig.isLogEnabled())
                .setChannel(AppEnvironment.Current.getChannel())
                .setAppId(getGatewayAppId())
                .build()
        )
        SMGateway.setLogger(object : GatewayLogger {
            override fun log(log: String?, vararg values: Any?) {
                Logger.log("SMGateway", log, values)
            }
        })
    }

    fun connect(
        server: RoomServer,
        host: String,
        port: Int,
        group: Int,
        heartInterval: Int? = 0
    ) {
        try {
            // When this AppPrefs flag is set, the caller's host, port and group are ignored in
            // favour of a fixed endpoint; otherwise the host goes through ServerHosts resolution.
            val (dHost, dPort, dGroup) = if (AppPrefs.isNotified()) {
                Triple("stress-front.gateway.example", 20000, 200)
            } else {
                Triple(ServerHosts.Resolver.resolve(host), port, group)
            }
            if (AppConfig.isLogEnabled()) {
                "CONNECT TO, group: $dGroup, host: $dHost, port: $dPort."
            }

            // check if we need to get a new client.
            val isConnected = client?.isSocketConnected ?: false
            val isLoggedIn = client?.isLoggedIn ?: false
            // A client in the same group that is not connected or not logged in is reported as an
            // error before it is replaced.
            if (connectedGroup == dGroup && client != null && (!isConnected || !isLoggedIn)) {
                AppLogger.logError(GatewayCommonException("connect sc=$isConnected;ls=$isLoggedIn"))
            }
            // Reuse needs all four conditions: same group, existing client, connected socket and
            // logged-in session. For example, with connectedGroup 5, a request for group 5 on a
            // live session reuses the client, while a request for group 6 forces a new one.
            val needToCreate = connectedGroup != dGroup || client == null || !isConnected || !isLoggedIn
            if (!needToCreate) {
                if (AppPrefs.isDebugMode()) {
                    ToastUtils.showLong("不需要断开连接, group: $dGroup")
                }
                "connect -- 不需要断开连接, group: $dGroup, tag:${client?.tag}"
                // The previously bound server is told it was detached. The new server then takes
                // over the same client tag and message handler, and gets onLoginSucceed at once
                // because the session is already logged in.
                roomServer?.onDetached()
                server.setTag(client?.tag)
                roomServer = server
                client?.callback = server.getCallback()
                notifyLoginSucceed()
            } else {
                if (AppPrefs.isDebugMode()) {
                    ToastUtils.showLong("新的连接, group: $dGroup, host: $dHost, port: $dPort")
                }

                "connect -- 新的连接, group: $dGroup, host: $dHost, port: $dPort"

                // 断开旧链接
                client?.let {
                    // Closing the old client before creating the new one keeps at most one client
                    // open from here.
                    SMGateway.closeClient(it)
                }

                // 连接新服务
                connectedGroup = dGroup
                roomServer = server

                // A heartInterval of null or 0, which is the default, falls back to 10.
                // AbstractRoomServer.startServer never passes it, so 10 applies there.
                val heartbeat = if (heartInterval == null || heartInterval == 0) 10 else heartInterval
                val options = ConnectOptions.Builder()
                    .setHost(dHost)
                    .setPort(dPort)
                    .setUserId(UserManager.getUserId()?.toLong() ?: 0L)
                    .setOauthToken(UserPrefs.getOauthToken2())
                    .setGatewayToken(UserPrefs.getGatewayToken2())
                    .build()
                client = SMGateway.createClient(options)

                client?.apply {
                    setListener(this@GatewayConnector)
                    callback = server.getCallback()
                    setHeartInterval(heartbeat)
                    start()
                }

                // notifyLoginSucceed is not called on this path; in this object it is otherwise
                // reached only through onTokenUpdated or rebindCallback.
                server.setTag(client?.tag)
            }

        } catch (e: Exception) {
            // Any failure, including in host resolution or client creation, is logged and
            // swallowed, leaving fields as far as the steps got.
            if (AppConfig.isLogEnabled()) {
                e.printStackTrace()
            }
            AppLogger.logError(GatewayCommonException("connect", e))
        }
    }

    /**
     * The client is closed only if the server's stored tag equals the client's tag. Separately,
     * the server is unbound only if it is the bound one.
     */
    fun disconnect(server: RoomServer) {
        client?.let {
            if (TextUtils.equals(server.getTag(), it.tag)) {
                // stop
                SMGateway.closeClient(it)
                client = null
                connectedGroup = -1
            }
        }
        if (roomServer == server) {
            roomServer = null
        }
    }

    fun getClient(): SMGatewayClient? {
        return client
    }

    override fun onError(type: Int, message: String) {
        roomServer?.onError(type, message)
    }

    override fun onDisconnected(reason: Int, message: String) {
        // Clears the stored gateway token; onTokenUpdated stores the next one.
        UserPrefs.setGatewayToken("")
        roomServer?.onDisconnected(reason, message)
    }

    /**
     * Before the bound server hears of the reconnect, the client receives the currently stored
     * OAuth and gateway tokens.
     */
    override fun onReconnected() {
        // refresh the client's user token and gateway token.
        client?.let { current ->
            current.oauthToken = UserPrefs.getOauthToken2()
            current.gatewayToken = UserPrefs.getGatewayToken2()
        }
        roomServer?.onReconnected()
    }

    override fun onTokenUpdated(token: String) {
        UserPrefs.setGatewayToken(token)
        notifyLoginSucceed()
    }

    /**
     * Reports whether a server is bound, not the socket state.
     */
    fun isConnected(): Boolean = roomServer != null

    /**
     * this method is specially designed for re-binding room server to client.
     */
    fun rebindCallback(server: RoomServer) {
        "rebindGatewayCallback start client tag:${client?.tag}"

        // Binds without checking group or connection state, and, unlike the reuse path in connect,
        // does not call onDetached on the previous server.
        server.setTag(client?.tag)
        roomServer = server
        client?.callback = server.getCallback()
        notifyLoginSucceed()
    }

    /**
     * Leaves the client reference, connectedGroup and roomServer in place; only disconnect and
     * unregisterCallback clear those.
     */
    fun unbindCallback(server: RoomServer) {
        if (client != null && roomServer == server) {
            client?.stop()
            client?.release()
            client?.callback = null
        }
    }

    /**
     * Unbinds the server without touching the client, so the connection stays open for a later
     * connect or rebindCallback.
     */
    fun unregisterCallback(server: RoomServer) {
        if (roomServer == server) {
            roomServer = null
        }
    }
}
