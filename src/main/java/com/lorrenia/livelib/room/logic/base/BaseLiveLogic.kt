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

    /** Where the room is watched from now. */
    val scene: FeedSource
        get() = LiveLogicCenter.scene(anchorUid)

    /** Another logic of the same room. */
    fun <T : BaseLiveLogic> getLogic(cls: Class<T>): T = LiveLogicCenter.getLogic(anchorUid, cls)

    open fun handleMessage(msg: Message?) {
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
        disposables.clear()
        scope.cancel()
    }
}
