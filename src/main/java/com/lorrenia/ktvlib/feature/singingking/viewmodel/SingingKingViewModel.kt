package com.lorrenia.ktvlib.feature.singingking.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.feature.singingking.repository.SingingKingBoxRepository
import com.lorrenia.ktvlib.feature.singingking.repository.SingingKingConfigRepository
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.ktv.bean.SingingKingChallenge
import com.lorrenia.quasato.ktv.bean.SingingKingReward
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import kotlinx.coroutines.launch

/** A room's singing-king game, as the room's extras hold it, and the challenge being sung. */
class SingingKingViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    /** The singing-king dialogs' own (`by viewModels()`): they pass the room with each request. */
    constructor() : this(0L)

    /** A box's rewards once it is opened (an empty list: nothing won). */
    val rewards = MutableLiveData<List<SingingKingReward>?>()

    /** The game's switch request (the config dialog closes on its success). */
    val requestState = MutableLiveData<ReqStatusBean>()

    private val score = MutableLiveData<Int?>()
    private var singing = false

    /** Whether the room has a singing-king game open. */
    fun isSingingKingEnabled(): Boolean =
        KtvRoomManager.getRoomExtra(roomId).singingKingInfo?.gameStatus?.isOpen == true

    /** Each time the room's extras (the game's state) arrive: the challenge bar goes back to idle unless someone sings (its own check). */
    fun getResetStateLiveData(): LiveData<Boolean> =
        KtvRoomManager.getBucketViewModel(roomId).roomExtraLiveData().map { true }

    /** The room's last challenge (the one to beat), each time the room's extras change. */
    fun getChallengeLiveData(): LiveData<SingingKingChallenge?> =
        KtvRoomManager.getBucketViewModel(roomId).roomExtraLiveData().map { it.singingKingInfo?.lastChallenge }

    /** Whether the room's singing-king game is open, each time the room's extras change: the viewer's video element shows the singer's own views while it isn't. */
    fun getKingVideoOpenLiveData(): LiveData<Boolean> =
        KtvRoomManager.getBucketViewModel(roomId).roomExtraLiveData().map { it.singingKingInfo?.gameStatus?.isOpen == true }

    /** Whether the room's singing-king challenge is open (the KTV page's order bar then shows its gold): the game open. */
    fun isChallengeOpen(): Boolean = isSingingKingEnabled()

    /** [isChallengeOpen] each time the room's extras change. */
    fun getChallengeOpenLiveData(): LiveData<Boolean> = getKingVideoOpenLiveData()

    /** A challenge costs no gold while the room's config still gives free challenges. */
    fun isFreeChallenge(): Boolean = (KtvRoomManager.getRoomExtra(roomId).singingKingInfo?.configInfo?.freeNum ?: 0) > 0

    /** The gold a challenge costs (the room's config), each time the room's extras change. */
    fun getGoldNumLiveData(): LiveData<Int> =
        KtvRoomManager.getBucketViewModel(roomId).roomExtraLiveData().map { it.singingKingInfo?.configInfo?.goldNum ?: 0 }

    /** The challenger's score in the song being sung. */
    fun getScoreLiveData(): LiveData<Int?> = score

    fun updateScore(value: Int) {
        score.value = value
    }

    /** The user starts their own challenge: its score starts from 0. */
    fun onStartSinging() {
        score.value = 0
    }

    /** Someone sings a challenge in the room. */
    fun onSingerSinging() {
        singing = true
    }

    fun setSinging(singing: Boolean) {
        this.singing = singing
    }

    fun isSinging(): Boolean = singing

    fun loadBox(boxId: Long, roomId: Long) = request(SingingKingBoxRepository(boxId, roomId)) { rewards.value = it.rewards }

    /** Opens the game for the picked time ([time] the option's id) or, with [isOpen] false, closes it. */
    fun submitSelection(roomId: Long, isOpen: Boolean, time: Int, kingId: Long) {
        requestState.value = ReqStatusBean(ReqState.LOADING)
        request(SingingKingConfigRepository(roomId, isOpen, time, kingId)) {
            requestState.value = ReqStatusBean(if (it.isSuccess) ReqState.SUCCESS else ReqState.FAIL, message = it.errorMsg)
        }
    }

    private fun <T> request(repository: BaseRepository<T>, success: (T) -> Unit) {
        viewModelScope.launch {
            val rsp = try {
                Gsons.gson.fromJson(repository.execute(repository.req), repository.rspClass)
            } catch (e: Exception) {
                requestState.value = ReqStatusBean(ReqState.FAIL, message = e.message)
                return@launch
            }
            success(rsp)
        }
    }
}
