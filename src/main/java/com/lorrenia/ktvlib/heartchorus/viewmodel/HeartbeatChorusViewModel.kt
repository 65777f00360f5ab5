package com.lorrenia.ktvlib.heartchorus.viewmodel

import android.os.Message
import com.google.gson.Gson
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.heartchorus.bean.BaseHeartbeatNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusAddDurMessageNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusCancelInviteNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameEndNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameErrNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStartNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStatus
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusHandleInviteNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusInviteChorusNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusMuteNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusPickDoneNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusPickDoneRewardNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusPickTipNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSingStartNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSingStopNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusSongAddNotify
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusTriggerPickNotify
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.online.smgateway.bean.incrsync.IncrSyncHeartbeatChorus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import roomlistener.RoomJoinListener

/**
 * A heartbeat chorus room's game (no file held it; written from its pages' calls): it hears the room's
 * `heartbeat_chorus` sync (IncrSyncHeartbeatChorus, as the room's gateway server hands it on), reads each
 * message's JSON as the notify its type names, keeps the game's state from them (the game, its players) and
 * hands every notify to the room's pages on one flow.
 */
class HeartbeatChorusViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    private val notifies = MutableSharedFlow<BaseHeartbeatNotify>(extraBufferCapacity = 64)
    private val gameStatus = HeartbeatChorusGameStatus()

    private val syncListener = object : RoomJoinListener {
        override fun handleMessage(message: Message) {
            (message.obj as? IncrSyncHeartbeatChorus)?.let { onSync(it) }
        }

        override fun handleMessageAsync(message: Message) {}
    }

    init {
        KtvRoomManager.getRoomController(roomId).addListener(syncListener)
    }

    /** The room's notifies, in the order the gateway sent them. */
    fun notifyFlow(): SharedFlow<BaseHeartbeatNotify> = notifies

    fun getGameStatus(): HeartbeatChorusGameStatus = gameStatus

    private fun onSync(sync: IncrSyncHeartbeatChorus) {
        val type = NOTIFY_TYPES[sync.type] ?: return
        val notify = try {
            Gson().fromJson(sync.content ?: "{}", type)
        } catch (e: RuntimeException) {
            null
        } ?: return
        when (notify) {
            is HeartbeatChorusGameStartNotify -> {
                gameStatus.gameId = notify.gameId
                gameStatus.userList = notify.userList
                gameStatus.gameStatus = 1
            }
            is HeartbeatChorusGameEndNotify -> gameStatus.gameStatus = 2
        }
        notifies.tryEmit(notify)
    }

    override fun onCleared() {
        KtvRoomManager.getRoomController(roomId).removeListener(syncListener)
    }

    companion object {
        /**
         * The notify that each type of the `heartbeat_chorus` sync carries. No file names the numbers (the
         * gateway's ChorusMsgType lists none): they are a guess, in the game's order.
         */
        @JvmField
        val NOTIFY_TYPES: Map<Int, Class<out BaseHeartbeatNotify>> = mapOf(
            1 to HeartbeatChorusGameStartNotify::class.java,
            2 to HeartbeatChorusGameEndNotify::class.java,
            3 to HeartbeatChorusSongAddNotify::class.java,
            4 to HeartbeatChorusInviteChorusNotify::class.java,
            5 to HeartbeatChorusHandleInviteNotify::class.java,
            6 to HeartbeatChorusCancelInviteNotify::class.java,
            7 to HeartbeatChorusSingStartNotify::class.java,
            8 to HeartbeatChorusSingStopNotify::class.java,
            9 to HeartbeatChorusTriggerPickNotify::class.java,
            10 to HeartbeatChorusPickTipNotify::class.java,
            11 to HeartbeatChorusPickDoneNotify::class.java,
            12 to HeartbeatChorusPickDoneRewardNotify::class.java,
            13 to HeartbeatChorusMuteNotify::class.java,
            14 to HeartbeatChorusAddDurMessageNotify::class.java,
            15 to HeartbeatChorusGameErrNotify::class.java,
        )
    }
}
