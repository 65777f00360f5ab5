package com.lorrenia.ktvlib.feature.teamfight

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.AppHolder
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.ktvlib.feature.seat.bean.req.TeamSeatApplyOptReq
import com.lorrenia.ktvlib.feature.seat.bean.req.TeamSeatApplyOptRsp
import com.lorrenia.ktvlib.feature.seat.bean.req.TeamSeatApplyRequest
import com.lorrenia.ktvlib.feature.seat.bean.rsp.TeamSeatApplyListRsp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A team fight room's seat applications, for its captain (TeamFightSeatApplyDialog): the list from the gateway
 * (33555337) as application rows, and the captain's answer to one (33555344), after which the list is read again.
 */
class RoomViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    private val applyList = MutableLiveData<List<Any>?>()
    private val disposables = CompositeDisposable()

    fun getApplyList(): LiveData<List<Any>?> = applyList

    fun loadApplyList() {
        disposables.add(AppHolder.request<TeamSeatApplyListRsp>(TeamSeatApplyRequest())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res ->
                applyList.value = res.applyList?.map { TeamFightApplyComponent.ApplyModel(it.userInfo, it.seatId, it.teamId) }
            }, { applyList.value = null }))
    }

    fun agreeApply(model: TeamFightApplyComponent.ApplyModel) = answer(model, true)

    fun rejectApply(model: TeamFightApplyComponent.ApplyModel) = answer(model, false)

    private fun answer(model: TeamFightApplyComponent.ApplyModel, agree: Boolean) {
        val uid = model.userInfo?.uid ?: return
        disposables.add(AppHolder.request<TeamSeatApplyOptRsp>(TeamSeatApplyOptReq(uid, agree))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loadApplyList() }, { loadApplyList() }))
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
