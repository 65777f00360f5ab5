package com.lorrenia.livelib.room.logic.base

import android.os.Message
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.live.model.LiveModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livecore.LiveLogicCenter
import liveroom.LiveRoomSession
import liveroom.RoomManager
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import scene.FeedSource

/**
 * One part of a live room's behaviour (chat, vote, PK, ...) for the room of [anchorUid]. The room's
 * messages and scene changes reach it through [LiveLogicCenter]; its requests and subscriptions end
 * when the room releases it.
 */
abstract class BaseLiveLogic(val anchorUid: String) {

    protected val TAG: String = javaClass.simpleName

    private val disposables = CompositeDisposable()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Whether this logic serves viewers only. */
    open val isViewerLogic: Boolean = false

    /** The live shown in this room. */
    fun liveModel(): LiveModel? = LiveLogicCenter.liveModel(anchorUid)

    val liveId: Long
        get() = liveModel()?.live_id ?: 0L

    fun roomId(): Long = liveModel()?.roomId ?: 0L

    val liveModel: LiveModel?
        get() = liveModel()

    val roomId: Long
        get() = roomId()

    /** The room as its pages share it (its model, its message hub). */
    val session: LiveRoomSession
        get() = RoomManager.getSession(anchorUid)

    fun roomSession(): LiveRoomSession = session

    fun liveId(): Long = liveId

    /** The logic has been released with its room. */
    var isReleased: Boolean = false
        private set

    /** Puts the logic back to its start (a room's full reset); the base keeps nothing to reset. */
    open fun resetState() {}

    fun getRoomDataHolder(): LiveRoomSession = session

    /** The logic's tag for its log lines. */
    protected fun logTag(): String = TAG

    /** The room is watched from inside it, not from its preview in the feed. */
    val isInRoom: Boolean
        get() = scene == FeedSource.LIVE_ROOM

    /** The viewer may follow the anchor: not the anchor, not following yet. */
    val canFollowAnchor: Boolean
        get() = !session.isHost && liveModel?.isFollow != true

    /** Hands [what] (with [obj]) to the room's logics and pages, as the room's messages go. */
    fun sendEvent(what: Int, obj: Any? = null) {
        RoomManager.sendMessage(anchorUid, Message.obtain().also {
            it.what = what
            it.obj = obj
        })
    }

    /** Where the room is watched from now. */
    val scene: FeedSource
        get() = LiveLogicCenter.scene(anchorUid)

    /** The scene the room is shown in now ([scene]). */
    fun getCurrentScene(): FeedSource = scene

    /** Another logic of the same room. */
    fun <T : BaseLiveLogic> getLogic(cls: Class<T>): T = LiveLogicCenter.getLogic(anchorUid, cls)

    /** Whether the current user is this room's anchor. */
    fun isAnchor(): Boolean = com.lorrenia.quasato.user.UserManager.isCurrentUser(anchorUid)

    open fun handleMessage(msg: Message?) {
    }

    open fun handleMessageAsync(msg: Message?) {
    }

    /** The room was joined on the gateway ([isFirst]: not a rejoin). */
    open fun onJoinRoom(joinRoomData: JoinRoomRes, isFirst: Boolean) {
    }

    /** The room lets this logic go: the logic's own ending, before its requests end. */
    open fun onRelease() {
    }

    open fun onSceneChanged(oldScene: FeedSource, newScene: FeedSource) {
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** Ends with the room: disposed when the logic is released. */
    fun Disposable.bindLifecycle() {
        addDisposable(this)
    }

    /**
     * Sends [repository]'s request; its parsed answer goes to [successAction], a failure (its code
     * and message) to [errorBizAction], both on the main thread.
     */
    fun <T> launchRequest(
        repository: BaseRepository<T>,
        errorBizAction: (Pair<String, String>) -> Unit,
        successAction: (T?) -> Unit
    ) {
        scope.launch {
            try {
                val body = repository.execute(repository.req)
                val response = withContext(Dispatchers.Default) { Gsons.gson.fromJson(body, repository.rspClass) }
                successAction(response)
            } catch (e: Throwable) {
                errorBizAction(Pair("-1", e.message.orEmpty()))
            }
        }
    }

    /** Ends the logic's requests and subscriptions. */
    open fun release() {
        isReleased = true
        onRelease()
        disposables.clear()
        scope.cancel()
    }
}
