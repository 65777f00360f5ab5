/*
 * Manages a room's connection to the shared gateway. startServer builds a
 * FamilyRoomInteractionHolder for the room type, then asks GatewayConnector to connect with this
 * object as the RoomServer. GatewayConnector reports back through onLoginSucceed, which hands
 * control to the subclass's onRoomReady, and through onError, which stops the heartbeat and tells
 * the holder. The holder is also the message handler returned by getCallback, so it exists only
 * between initGateway and resetGateway. startHeartbeat, callable from subclasses, configures the
 * client's own Heartbeat with a token-bearing payload, and resetGateway tears down the heartbeat
 * and then the holder.
 */
package ixviria

import session.UserManager
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVHeartBeatRequest
import com.lorrenia.quasato.online.smgateway.bean.command.SystemCommand
import com.lorrenia.quasato.online.utils.NotifyUtils
import com.lorrenia.quasato.onlinelib.R
import eventbus.AppEventBus
import roomevent.GatewayStopEvent
import roomsync.FamilyRoomInteractionHolder
import roomsync.MatchGameViewModel
import syncconfig.SyncConfig
import heartbeat.Heartbeat
import callback.GatewayCallback
import callback.GatewayMessageHandler

abstract class AbstractRoomServer(private var roomId: Long) : FamilyRoomInteractionHolder.ItemSelectListener(), GatewayConnector.RoomServer {
    private val logTag = AbstractRoomServer::class.java.simpleName

    protected var heartbeat: Heartbeat? = null
    /**
     * Created in initGateway and set to null in resetGateway. While it is null, startSyncRoomMsg,
     * setGatewayRoomId and stopGateway do nothing, getGatewayState returns 0, and getCallback
     * gives GatewayConnector a null handler.
     */
    private var holder: FamilyRoomInteractionHolder? = null

    protected abstract fun getSyncConfig(): SyncConfig

    /**
     * 房间类型
     */
    abstract fun getRoomType(): Int

    abstract fun getHeartbeatType(): Int

    /**
     * if you need to init business logic after login success,
     * override this method and implement what you want
     */
    protected abstract fun onRoomReady()

    /**
     * Default value passed to Heartbeat.setInterval by startHeartbeat; subclasses may override it.
     */
    open fun getHeartbeatInterval(): Int = 20

    open fun onGatewayError(code: Int, msg: String) {}

    /**
     * Only has an effect after startServer has created the holder. It pushes the current roomId,
     * which setRoomId may have changed since construction, together with the autoUpdate flag,
     * before starting the holder.
     */
    fun startSyncRoomMsg(autoUpdate: Int) {
        "startSyncRoomMsg roomId: $roomId, roomType: ${getRoomType()}"
        holder?.let {
            it.setRoomId(roomId)
            it.setAutoUpdate(autoUpdate)
            it.start()
        }
    }

    open fun startServer(host: String, port: Int, gatewayGroup: Int) {
        "startServer roomId: $roomId, roomType: ${getRoomType()}"
        // The holder must exist before connecting, because connect reads getCallback() to install
        // it as the client's message handler, and on a reused connection it reports login success
        // synchronously.
        initGateway()
        GatewayConnector.connect(this, host, port, gatewayGroup)
    }

    open fun stopServer() {
        "stopServer roomId: $roomId, roomType: ${getRoomType()}"
        // Local teardown always comes first. If the game manager reports game support, the shared
        // client is left open, this server is only unregistered, and a GatewayStopEvent is posted;
        // otherwise the client is closed if its tag matches this server's tag.
        resetGateway()
        if (MatchGameViewModel.gameManager.isGameSupported()) {
            GatewayConnector.unregisterCallback(this)
            AppEventBus.getDefault().post(GatewayStopEvent())
        } else {
            GatewayConnector.disconnect(this)
        }
    }

    private var tag: String? = null

    override fun setTag(tag: String?) {
        this.tag = tag
    }

    override fun onLoginSucceed() {
        "onLoginSucceed roomId: $roomId, roomType: ${getRoomType()}"
        onRoomReady()
    }

    override fun getTag(): String? {
        return this.tag
    }

    /**
     * Stops the heartbeat but does not release the holder, unlike resetGateway.
     */
    override fun onError(code: Int, msg: String) {
        stopHeartbeat()
        holder?.onConnectionError()
    }

    override fun onReconnected() {
    }

    override fun onDisconnected(code: Int, msg: String) {
    }

    /**
     * Added to the heartbeat's callback list by startHeartbeat. Incoming data is ignored here, and
     * only errors are forwarded, to onGatewayError.
     */
    private val messageCallback =
        Heartbeat.Config(object : GatewayCallback {
            override fun onData(bytes: ByteArray?, messageId: Int) {
            }

            override fun onError(type: Int, message: String) {
                this@AbstractRoomServer.onGatewayError(type, message)
            }

        }, 33554691)

    /**
     * Inner BaseRequest carries type while the outer request's type field carries status;
     * startHeartbeat passes the room type and getHeartbeatType() respectively.
     */
    protected fun buildHeartbeatPayload(type: Int, token: String, status: Int): ByteArray {
        val baseRequest: BaseRequest = BaseRequest.newBuilder()
                .setType(type)
                .build()
        val heartbeatRequest: KTVHeartBeatRequest = KTVHeartBeatRequest.newBuilder()
                .setRequest(baseRequest)
                .setToken(token)
                .setType(status)
                .build()
        return heartbeatRequest.toByteArray()
    }

    fun getErrorMessage(error: Int): String {
        val message = ResourceUtils.getString(R.string.t0)
        return NotifyUtils.formatErrorMessage(error, message)
    }

    /**
     * 同步房间状态代理
     */
    private fun initGateway() {
        "initRoomSyncManager roomId: $roomId, roomType: ${getRoomType()}"
        // The holder gets this object as listener and the subclass's sync config before connect
        // installs it as the message handler.
        holder = FamilyRoomInteractionHolder(getRoomType())
        holder?.setListener(this)
        holder?.setSyncConfig(getSyncConfig())
    }

    protected fun startHeartbeat(token: String) {
        // Stopping first means a previously started heartbeat does not keep running with an old
        // token.
        stopHeartbeat()
        "startHeartbeat roomId: $roomId, roomType: ${getRoomType()}"
        // If there is no client, or the client has no heartbeat, the field stays null and nothing
        // starts.
        heartbeat = GatewayConnector.getClient()?.heartbeat?.apply {
            setLogTag(this@AbstractRoomServer.javaClass.simpleName)
            val payload = buildHeartbeatPayload(getRoomType(), token, getHeartbeatType())
            setPayload(payload)
            setAppId(33554691)
            setInterval(getHeartbeatInterval())
            getCallbacks().add(messageCallback)
            start()
        }
    }

    protected fun stopHeartbeat() {
        "stopHeartbeat roomId: $roomId, roomType: ${getRoomType()}"
        heartbeat?.let {
            it.stop()
        }
        // Dropping the reference makes repeated stopHeartbeat calls no-ops.
        heartbeat = null
    }

    /**
     * Unlike stopServer, this always asks GatewayConnector to close the client, whatever the
     * game-support state.
     */
    open fun disconnect() {
        resetGateway()
        GatewayConnector.disconnect(this)
    }

    fun getRoomId(): Long {
        return roomId
    }

    override fun onDetached() {

    }

    fun getGatewayState(): Int {
        return holder?.getState() ?: 0
    }

    fun setGatewayRoomId(id: Long) {
        holder?.setRoomId(id)
    }

    /**
     * The heartbeat stops before the holder is released. GatewayConnector then stops and releases
     * the client only if this server is the one currently bound.
     */
    open fun resetGateway() {
        "resetGateway roomId: $roomId, roomType: ${getRoomType()}"
        stopHeartbeat()
        holder?.let {
            it.release()
        }
        holder = null
        GatewayConnector.unbindCallback(this)
    }

    override fun getCallback(): GatewayMessageHandler? {
        return holder
    }

    fun setRoomId(roomId: Long) {
        this.roomId = roomId
    }

    fun stopGateway() {
        holder?.stop()
    }

    /**
     * After the parent handles the command, a type 1 command whose uid equals the logged-in user's
     * id disconnects this server. For example, uid 42 while UserManager reports 42 disconnects;
     * uid 43, or no logged-in user, does nothing.
     */
    override fun onSystemCommand(systemCommand: SystemCommand) {
        super.onSystemCommand(systemCommand)
        if (systemCommand.type == 1) {
            val ownId = UserManager.getUserId()
            if (ownId != null && systemCommand.uid == ownId.toLong()) {
                disconnect()
            }
        }
    }
}
