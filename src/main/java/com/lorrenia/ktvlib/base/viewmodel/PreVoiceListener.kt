package com.lorrenia.ktvlib.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiServiceHolder
import com.lorrenia.ktvlib.bean.FamilyRecruitLimitRes
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import rx.RxSchedulers

/**
 * A room's family recruit (RoomFamilyRecruitDialogFragment, which names it by this short name): the recruit's cost,
 * a recommended family name, and the recruit sent; a recruit the server doesn't pass (its answer's check false)
 * asks the user to go to the family page. No file of the first commit holds it; written from the dialog's calls.
 */
class PreVoiceListener : BaseViewModel() {

    private val recommendName = MutableLiveData<String>()
    private val recruitLimit = MutableLiveData<FamilyRecruitLimitRes?>()
    private val showConfirmDialog = MutableLiveData<Boolean>()
    private var roomId = 0L

    fun getRecommendName(): LiveData<String> = recommendName

    fun getRecruitLimit(): LiveData<FamilyRecruitLimitRes?> = recruitLimit

    fun getShowConfirmDialog(): LiveData<Boolean> = showConfirmDialog

    /** Loads room [roomId]'s recruit cost. */
    fun loadRecruitInfo(roomId: Long) {
        this.roomId = roomId
        ApiServiceHolder.apiService.getFamilyRecruitLimit(roomId)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ if (it.isSuccess) recruitLimit.value = it.data }, {})
            ?.let { addDispose(it) }
    }

    /** Picks one of the names the server recommends. */
    fun requestRecommendName() {
        ApiServiceHolder.apiService.getFamilyRecruitRecommendNames(roomId)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ it.data?.roomNames?.randomOrNull()?.let { name -> recommendName.value = name } }, {})
            ?.let { addDispose(it) }
    }

    /** Sends the room's family recruit of [type] with the family [name] and [welcome] message. */
    fun startRecruit(type: Int, name: String, welcome: String) {
        ApiServiceHolder.apiService.startFamilyRecruit(roomId, type, name, welcome)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ if (it.isSuccess && it.data?.checked == false) showConfirmDialog.value = true }, {})
            ?.let { addDispose(it) }
    }

    /** Forgets the cost and the confirm request, for the dialog's next view. */
    fun resetState() {
        recruitLimit.value = null
        showConfirmDialog.value = false
    }
}
