package roomsync

import callback.GatewayMessageHandler
import com.lorrenia.quasato.online.smgateway.bean.command.SystemCommand
import syncconfig.SyncConfig

/**
 * A room's gateway sync (the holder of ixviria.AbstractRoomServer): the gateway client's notify handler while the
 * room's server is bound. Once started (the room joined) it hands each notify to the room by its sync config; stopped,
 * released or after a connection error it hands on nothing. No file holds it: written from the room server's calls.
 */
class FamilyRoomInteractionHolder(val roomType: Int) : GatewayMessageHandler {

    /** The room server's side of the sync: the commands the gateway sends the user. */
    abstract class ItemSelectListener {
        open fun onSystemCommand(systemCommand: SystemCommand) {}
    }

    @Volatile
    private var state = STATE_IDLE
    private var roomId = 0L
    private var autoUpdate = 0
    private var listener: ItemSelectListener? = null
    @Volatile
    private var syncConfig: SyncConfig? = null

    fun setRoomId(id: Long) {
        roomId = id
    }

    fun setAutoUpdate(autoUpdate: Int) {
        this.autoUpdate = autoUpdate
    }

    fun setListener(listener: ItemSelectListener?) {
        this.listener = listener
    }

    fun setSyncConfig(config: SyncConfig?) {
        syncConfig = config
    }

    fun getState(): Int = state

    fun start() {
        state = STATE_SYNCING
    }

    fun stop() {
        state = STATE_STOPPED
    }

    fun onConnectionError() {
        state = STATE_ERROR
    }

    fun release() {
        stop()
        listener = null
        syncConfig = null
    }

    override fun onNotify(messageType: Int, data: ByteArray) {
        if (state == STATE_SYNCING) syncConfig?.dispatch(messageType, data)
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_SYNCING = 1
        const val STATE_STOPPED = 2
        const val STATE_ERROR = 3
    }
}
