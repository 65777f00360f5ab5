package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.google.gson.Gson
import com.lorrenia.ktvlib.utils.AvatarUtils
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import com.lorrenia.quasato.ktv.bean.sud.KtvSudGameNotify
import com.lorrenia.quasato.ktv.bean.sud.PartySudGameInfo

/**
 * A party room's state for its content page (arch.NewContentFragment): whether the room's mode page is ready, the
 * mode switches, and the room's extras as its pages read them (the room's own, KtvRoomManager's). No file of the first commit holds it; written from its calls.
 */
class RoomViewModel(roomId: Long) : KtvBaseViewModel(roomId) {
    private val modeReady = MutableLiveData(false)

    /** False while the room's mode page is being replaced. */
    fun modeReadyState(): MutableLiveData<Boolean> = modeReady

    /** The new mode page is shown. */
    fun onRoomModeSwitched() {
        modeReady.value = true
    }

    /**
     * The quit dialog's "see more rooms": [onResult] gets true when there is nothing to show. No source of
     * recommended rooms is known to the app, so there is none.
     */
    fun requestSeeMore(type: Int, onResult: (Boolean) -> Unit) {
        onResult(true)
    }

    /** The room's extras, each time they change. */
    fun getRoomExtraLiveData(): LiveData<RoomExtraBean> = KtvRoomManager.getBucketViewModel(roomId).roomExtraLiveData()

    fun getRoomExtra(): RoomExtraBean? = KtvRoomManager.getRoomExtra(roomId)

    /** The room's owner locked the mics: nobody else may sing. */
    fun isMicLocked(): Boolean = getRoomExtra()?.isMicLocked == true

    /** The room's own data. */
    fun currentRoom(): com.lorrenia.quasato.ktv.bean.RoomBean? = KtvRoomManager.getRoomExtra(roomId).room

    /** [handler] hears the room's messages (the room's controller's listeners) until it is removed. */
    fun addMessageHandler(handler: roomlistener.RoomJoinListener) = KtvRoomManager.getRoomController(roomId).addListener(handler)

    fun removeMessageHandler(handler: roomlistener.RoomJoinListener) = KtvRoomManager.getRoomController(roomId).removeListener(handler)

    private val sudGameInfo = MutableLiveData<PartySudGameInfo?>()

    /** The room's Sud game (null: none), each time the room's game changes. */
    fun getSudGameInfoLiveData(): LiveData<PartySudGameInfo?> = sudGameInfo

    fun getSudGameInfo(): PartySudGameInfo? = sudGameInfo.value

    /** The room's game notify: its `sud_game_info` (JSON) is the room's game now. */
    fun onSudGameNotify(notify: KtvSudGameNotify) {
        sudGameInfo.value = notify.sudGameInfo?.let { Gson().fromJson(it, PartySudGameInfo::class.java) }
    }

    /** The room plays a game (a game sub-mode). */
    fun isInGameMode(): Boolean = currentRoom()?.let { AvatarUtils.isGameMode(it.subRoomMode) } == true

    /** The user owns the room. */
    fun isHost(): Boolean = app.AppHolder.getMemberRole() == 2

    /** The user sits on one of the room's seats. */
    fun isOnMic(): Boolean = app.AppHolder.getRoomManager().getMySeat() != null
}
