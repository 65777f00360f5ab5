package com.lorrenia.ktvlib.manage

import androidx.lifecycle.ViewModel
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import us.BucketViewModel

/** The rooms the app is in, each by its id: the room's bucket, extras, view models and controller. */
object KtvRoomManager {
    private val buckets = HashMap<Long, BucketViewModel>()

    @JvmStatic
    fun getBucketViewModel(roomId: Long): BucketViewModel =
        synchronized(buckets) { buckets.getOrPut(roomId) { BucketViewModel(roomId) } }

    @JvmStatic
    fun getRoomExtra(roomId: Long): RoomExtraBean = getBucketViewModel(roomId).getRoomExtra()

    /** What joins room [roomId] from its chat (the welcome row): the room's party link. */
    @JvmStatic
    fun getJoinParams(roomId: Long): String =
        app.deeplink.DeepLinks.getPartyRoomUrl(roomId, "room_chat")

    @JvmStatic
    fun <T : ViewModel> getViewModel(roomId: Long, clazz: Class<T>): T =
        getBucketViewModel(roomId).getViewModel(clazz)

    /** The room's view model of [clazz]; kept for the room, whichever screen ([owner]) asks. */
    @JvmStatic
    fun <T : ViewModel> getViewModel(roomId: Long, clazz: Class<T>, owner: Any?): T = getViewModel(roomId, clazz)

    @JvmStatic
    fun <T : ViewModel> get(roomId: Long, clazz: Class<T>): T = getViewModel(roomId, clazz)

    /** The room's view model of [clazz] under the names the KTV room's pages call it (component, presenter, view model). */
    @JvmStatic
    fun <T : ViewModel> getRoomComponent(roomId: Long, clazz: Class<T>): T = getViewModel(roomId, clazz)

    @JvmStatic
    fun <T : ViewModel> getPresenter(roomId: Long, clazz: Class<T>): T = getViewModel(roomId, clazz)

    @JvmStatic
    fun <T : ViewModel> viewModel(roomId: Long, clazz: Class<T>): T = getViewModel(roomId, clazz)

    @JvmStatic
    fun get(roomId: Long): KtvRoomController = getRoomController(roomId)

    /** The room's members and roles, its message bus and its seats: the room's controller. */
    @JvmStatic
    fun getMemberManager(roomId: Long): KtvRoomController = getRoomController(roomId)

    /** The room's roles (its controller), as the chorus seat row names it. */
    @JvmStatic
    fun forRoom(roomId: Long): KtvRoomController = getRoomController(roomId)

    @JvmStatic
    fun getMessageBus(roomId: Long): KtvRoomController = getRoomController(roomId)

    @JvmStatic
    fun getRoomSession(roomId: Long): KtvRoomController = getRoomController(roomId)

    @JvmStatic
    fun <T : KtvBaseViewModel> getRoomViewModel(roomId: Long, clazz: Class<T>): T = getViewModel(roomId, clazz)

    @JvmStatic
    fun getRoomController(roomId: Long): KtvRoomController = getBucketViewModel(roomId).controller

    @JvmStatic
    fun getRoom(roomId: Long): KtvRoomController = getRoomController(roomId)

    @JvmStatic
    fun getRoomInfo(roomId: Long): KtvRoomController = getRoomController(roomId)

    /** The room's module of [clazz] (one a room, made on first ask, dropped when the room is left). */
    @JvmStatic
    fun <T : Any> getModule(roomId: Long, clazz: Class<T>): T = getBucketViewModel(roomId).getModule(clazz)

    /** The room as the app holds it (an empty room for an id it doesn't hold). */
    @JvmStatic
    fun roomInfoOf(roomId: String): com.lorrenia.quasato.ktv.bean.RoomBean = getRoomExtra(roomId.toLong()).room

    @JvmStatic
    fun roomOf(roomId: Long): RoomExtraBean = getRoomExtra(roomId)

    /** The room page hears the room's messages (the seat view models' and the gateway's): its message center joins the room's listeners. */
    @JvmStatic
    fun register(roomId: Long, page: com.lorrenia.ktvlib.PartyBaseActivity<*, *>) = getRoomController(roomId).addListener(page.getMessageCenter())

    @JvmStatic
    fun unregister(roomId: Long, page: com.lorrenia.ktvlib.PartyBaseActivity<*, *>) = getRoomController(roomId).removeListener(page.getMessageCenter())

    /** Leaves the room: its view models, with the app's room chat and grab-mic game, are cleared and its listeners dropped. */
    @JvmStatic
    fun unbindRoom(roomId: Long) {
        synchronized(buckets) { buckets.remove(roomId) }?.clear()
        locator.ServiceLocator.get(com.lorrenia.ktvlib.base.viewmodel.ChatViewModel::class.java).clear()
        locator.ServiceLocator.get(com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicViewModel::class.java).clear()
        locator.ServiceLocator.get(com.lorrenia.ktvlib.grabmic.viewmodel.GrabMicGameViewModel::class.java).clear()
        locator.ServiceLocator.get(com.lorrenia.ktvlib.viewmodel.RoomLeoGameViewModel::class.java).clear()
    }

    // The names the room content page (arch.NewContentFragment) calls.
    @JvmStatic
    fun <T : KtvBaseViewModel> roomViewModel(roomId: Long, clazz: Class<T>): T = getViewModel(roomId, clazz)

    /** Leaves the room its host ([listener]: the room page or a feed card) was bound to; the host hears it (onUnbind). */
    @JvmStatic
    fun unbindRoom(roomId: Long, listener: roombind.RoomBindListener) {
        unbindRoom(roomId)
        listener.onUnbind(roomId)
    }

    /**
     * Whether leaving (0), minimizing (1) or switching (2) the room must first be confirmed. No part of the room
     * that can hold it (singing, a game) is built, so the room is idle.
     */
    @JvmStatic
    fun checkRoomStatus(roomId: Long, checkType: Int): com.lorrenia.ktvlib.base.bean.CheckRoomStatus =
        com.lorrenia.ktvlib.base.bean.CheckRoomStatus.newIdleInstance(checkType)

    private val sessions = HashMap<Long, RoomSession>()

    /** The steps of showing the room, for its logs. */
    @JvmStatic
    fun roomSession(roomId: Long): RoomSession = synchronized(sessions) { sessions.getOrPut(roomId) { RoomSession(roomId) } }

    /** The room's session under the name the room feed's card calls it. */
    @JvmStatic
    fun session(roomId: Long): RoomSession = roomSession(roomId)

    /** The room's sound as the room feed's card mutes it: its session, if the card keeps one. */
    @JvmStatic
    fun micController(roomId: Long): RoomSession? = synchronized(sessions) { sessions[roomId] }

    private val binders = HashMap<Long, roombind.RoomBindListener>()

    /**
     * A room feed's card binds [room] while it is shown (FeedRoomContainerFragment): the room is loaded from
     * `party/room/<id>`, as the room page loads it, into the room's bucket, and becomes the room the app is in; a room
     * whose answer names its gateway is joined there (KtvRoomServer, as the room page joins). The card hears the start,
     * the join's answer, the room loaded (or the failure, with the server's own code) and, when it lets go, the unbinding.
     * Once joined (or loaded, for a room with no gateway) the card's tap enters the room.
     */
    @JvmStatic
    fun register(room: com.lorrenia.quasato.ktv.bean.RoomBean, listener: roombind.RoomBindListener) {
        val roomId = room.id
        synchronized(binders) { binders[roomId] = listener }
        val session = roomSession(roomId)
        session.setJoined(false)
        listener.onBindStart(roomId)
        api.ApiServiceHolder.apiService.getKtvRoom(roomId)
            .observeOn(rx.RxSchedulers.mainThread())
            .subscribe(object : callback.ResponseCallback<RoomExtraBean>() {
                override fun onSuccess(model: RoomExtraBean) {
                    if (!isBound(roomId, listener)) return
                    getBucketViewModel(roomId).setRoomExtra(model)
                    val loaded = model.room ?: room
                    app.AppHolder.currentRoomId = roomId
                    if (!KtvRoomServer.hasGateway(loaded)) {
                        session.setJoined(true)
                        listener.onRoomBeanLoaded(loaded)
                        return
                    }
                    KtvRoomServer.start(loaded) { res ->
                        android.os.Handler(android.os.Looper.getMainLooper()).post {
                            if (!isBound(roomId, listener)) return@post
                            if (res == null) return@post fail(null, null)
                            session.setJoined(true)
                            listener.onBindSuccess(roomId, res)
                            listener.onRoomBeanLoaded(loaded)
                        }
                    }
                }

                override fun onApiError(code: Int, message: String?) = fail(code.toString(), message)

                override fun onNetError(tr: Throwable) = fail(null, tr.message)

                private fun fail(code: String?, message: String?) {
                    if (isBound(roomId, listener)) {
                        listener.onBindFailed(roomId, com.lorrenia.ktvlib.base.bean.RoomErrorEvent(code, message))
                    }
                }
            })
    }

    private fun isBound(roomId: Long, listener: roombind.RoomBindListener) = synchronized(binders) { binders[roomId] === listener }

    /** The card lets go of its room: it is unbound, no longer joined and left (its gateway too) if the card still held it. */
    @JvmStatic
    fun unregister(roomId: Long, listener: roombind.RoomBindListener) {
        val bound = synchronized(binders) { if (binders[roomId] === listener) binders.remove(roomId) else null } ?: return
        roomSession(roomId).setJoined(false)
        KtvRoomServer.stop(roomId)
        if (app.AppHolder.currentRoomId == roomId) {
            app.AppHolder.currentRoomId = 0L
            app.AppHolder.setJoinRoomRes(null)
        }
        bound.onUnbind(roomId)
    }

    /** The room's state, session and messenger as the user card reads them: the room's controller. */
    @JvmStatic
    fun getRoomEngine(roomId: Long): KtvRoomController = getRoomController(roomId)

    fun getRoomState(roomId: Long): KtvRoomController = getRoomController(roomId)

    fun getRoomService(roomId: Long): KtvRoomController = getRoomController(roomId)

    fun getMessenger(roomId: Long): KtvRoomController = getRoomController(roomId)

    /** The room's service of [clazz] (one per room), as [room.RoomServiceLocator] keeps it. */
    fun <T : Any> getService(roomId: Long, clazz: Class<T>): T = room.RoomServiceLocator.getService(roomId, clazz)

    /** The room's role and kick commands. */
    fun getModerationApi(roomId: Long): room.KtvRoomService = getService(roomId, room.KtvRoomService::class.java)

    /** Reports a room error (message 810028, as the room page handles it) to the room's listeners. */
    @JvmStatic
    fun postRoomError(roomId: Long, error: com.lorrenia.ktvlib.base.bean.RoomErrorEvent) =
        getRoomController(roomId).sendMessage(810028, error)
}
