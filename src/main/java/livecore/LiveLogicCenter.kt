package livecore

import android.os.Message
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.quasato.live.model.LiveModel
import scene.FeedSource
import java.util.concurrent.ConcurrentHashMap

/**
 * The logics of each live room, by anchor: a logic is made the first time it is asked for, with the
 * anchor's uid, and then hands on the room's messages and scene changes until the room is released.
 */
object LiveLogicCenter {
    private val logics = ConcurrentHashMap<String, MutableMap<Class<*>, BaseLiveLogic>>()
    private val lives = ConcurrentHashMap<String, LiveModel>()
    private val scenes = ConcurrentHashMap<String, FeedSource>()

    /** The [cls] logic of [anchorUid]'s room, made (with the anchor's uid) when there is none yet. */
    @JvmStatic
    fun <T : BaseLiveLogic> getLogic(anchorUid: String, cls: Class<T>): T {
        val room = logics.getOrPut(anchorUid) { ConcurrentHashMap() }
        @Suppress("UNCHECKED_CAST")
        return room.getOrPut(cls) { cls.getConstructor(String::class.java).newInstance(anchorUid) } as T
    }

    /** The live shown in [anchorUid]'s room. */
    @JvmStatic
    fun liveModel(anchorUid: String): LiveModel? = lives[anchorUid]

    /** The anchor of the live bound last: the room the user entered last. */
    @Volatile
    @JvmStatic
    var currentAnchorUid: String = ""
        private set

    @JvmStatic
    fun bindLive(anchorUid: String, model: LiveModel) {
        lives[anchorUid] = model
        currentAnchorUid = anchorUid
    }

    @JvmStatic
    fun scene(anchorUid: String): FeedSource = scenes[anchorUid] ?: FeedSource.LIVE_FEED

    /** Hands [msg] to each logic of [anchorUid]'s room (its handleMessageAsync, then its handleMessage). */
    @JvmStatic
    fun sendMessage(anchorUid: String, msg: Message) {
        logics[anchorUid]?.values?.toList()?.forEach {
            it.handleMessageAsync(msg)
            it.handleMessage(msg)
        }
    }

    /** Tells the room's logics that it is now watched from [newScene]. */
    @JvmStatic
    fun changeScene(anchorUid: String, newScene: FeedSource) {
        val old = scene(anchorUid)
        if (old == newScene) return
        scenes[anchorUid] = newScene
        logics[anchorUid]?.values?.toList()?.forEach { it.onSceneChanged(old, newScene) }
    }

    /** Releases the logics of [anchorUid]'s room and forgets the room. */
    @JvmStatic
    fun release(anchorUid: String) {
        logics.remove(anchorUid)?.values?.forEach { it.release() }
        lives.remove(anchorUid)
        scenes.remove(anchorUid)
    }
}
