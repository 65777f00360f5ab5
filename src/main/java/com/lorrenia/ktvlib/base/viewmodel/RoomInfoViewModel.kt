package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import analytics.AnalyticsTracker
import app.AppHolder
import com.lorrenia.ktvlib.viewmodel.RoomTagOperateViewModel
import com.lorrenia.quasato.ktv.bean.RoomExpBean
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.NotifyUtils
import io.reactivex.disposables.CompositeDisposable
import ktvapi.KtvApiClient
import rx.RxSchedulers

/**
 * The joined room's info as the room's info bar shows it (the one shared instance, from the locator): its online
 * count, experience and star light, loaded from the room's API; and which of the bar's tips and lists are due.
 */
class RoomInfoViewModel : ViewModel() {
    private val onlineUserNum = MutableLiveData<Int>()
    private val roomExp = MutableLiveData<RoomExpBean?>()
    private val onlineUserStyle = MutableLiveData<Boolean>()
    private val starLight = MutableLiveData<Long>()
    private val disposables = CompositeDisposable()
    private var roomInfoLoaded = false
    private var showOnlineUserList = false
    private var onlineUserInitTab: String? = null
    private var onlineUserPopupShown = false
    private var tagTipShown = false

    fun getOnlineUserNumData(): LiveData<Int> = onlineUserNum

    fun getRoomExpData(): LiveData<RoomExpBean?> = roomExp

    /** Whether the online count shows green (nothing of the first commit sets it yet). */
    fun getOnlineUserStyleData(): LiveData<Boolean> = onlineUserStyle

    fun getStarLightData(): LiveData<Long> = starLight

    /** The room's info from the API, once until [setRoomInfoLoaded] false or [refreshRoomInfo]. */
    fun loadRoomData() {
        val roomId = AppHolder.getRoomManager().currentRoomId()
        if (roomInfoLoaded || roomId == 0L) return
        disposables.add(KtvApiClient.get().getKtvRoom(roomId)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ extra ->
                roomInfoLoaded = true
                roomExp.value = extra.room.exp
                starLight.value = extra.starLight
                onlineUserNum.value = extra.room.onlineCount
            }, {}))
    }

    fun setRoomInfoLoaded(loaded: Boolean) {
        roomInfoLoaded = loaded
    }

    fun refreshRoomInfo() {
        roomInfoLoaded = false
        loadRoomData()
    }

    /** The online count the joined room last gave. */
    fun loadOnlineUserData() {
        onlineUserNum.value = AppHolder.getRoomManager().getOnlineUserCount()
    }

    /** The room's whole online list came: its size is the count. */
    fun updateOnlineUsers(users: List<UserInfo>) {
        onlineUserNum.value = users.size
    }

    /** The signed-in user among [users], if there. */
    fun findCurrentUser(users: List<UserInfo>): UserInfo? = users.firstOrNull { it.uid == NotifyUtils.getSelfUid() }

    /** The online list opens by itself on the next join answer (once), at [getOnlineUserInitTab]. */
    fun shouldShowOnlineUserList(): Boolean = showOnlineUserList

    fun setShowOnlineUserList(show: Boolean) {
        showOnlineUserList = show
    }

    fun getOnlineUserInitTab(): String? = onlineUserInitTab

    fun logOnlineUserListClick() {
        AnalyticsTracker.getInstance().recordClick("party_room", "online_user_list", null, null)
    }

    /** The room has its announcement on and one to show. */
    fun needShowAnnouncement(): Boolean {
        val extra = AppHolder.getRoomManager().getRoomExtra() ?: return false
        return extra.activeAnnouncement == 1 && !extra.room.announcement.isNullOrEmpty()
    }

    /** The signed-in user sits on a seat of the room. */
    fun isInteracting(): Boolean = AppHolder.getRoomManager().getMySeat() != null

    fun markOnlineUserPopupShown() {
        onlineUserPopupShown = true
    }

    /** The room takes part in the room PK season. */
    fun isPkRoom(): Boolean = AppHolder.getRoomManager().getRoomBean()?.seasonPkAnim != null

    /** The tag's tip shows once, when the room's tag info has one. */
    fun shouldShowTagTip(state: RoomTagOperateViewModel.TagSelectionState): Boolean =
        !tagTipShown && !state.roomTagInfoBean?.tagTips.isNullOrEmpty()

    fun markTagTipShown() {
        tagTipShown = true
    }

    override fun onCleared() {
        disposables.clear()
    }
}
