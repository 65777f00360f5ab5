/*
 * Loads a room's party task for its dialog. reqStatus goes to LOADING, then to SUCCESS with
 * taskInfo set, or to FAIL with the server's or the error's message.
 */
package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.MutableLiveData
import api.ApiServiceHolder
import com.lorrenia.quasato.core.mvvm.base.BaseViewModel
import com.lorrenia.quasato.ktv.bean.TaskInfoBean
import com.lorrenia.quasato.online.bean.ReqState
import com.lorrenia.quasato.online.bean.ReqStatusBean
import rx.RxSchedulers

/** A room's party task (PartyTaskDialogFragment). No file of the first commit holds it; written from the dialog's calls. */
class PartyTaskViewModel : BaseViewModel() {

    val reqStatus = MutableLiveData<ReqStatusBean>()
    val taskInfo = MutableLiveData<TaskInfoBean?>()

    fun loadTaskInfo(roomId: Long) {
        reqStatus.value = ReqStatusBean(ReqState.LOADING)
        ApiServiceHolder.apiService.getPartyTaskInfo(roomId)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // taskInfo changes only on success, so a refusal or a failed call leaves the
                // earlier task in place.
                if (it.isSuccess) {
                    // The status is set before the data, so a reqStatus observer sees SUCCESS
                    // while taskInfo still holds the old value.
                    reqStatus.value = ReqStatusBean(ReqState.SUCCESS)
                    taskInfo.value = it.data
                } else {
                    reqStatus.value = ReqStatusBean(ReqState.FAIL, msg = it.errorMsg)
                }
            }, { reqStatus.value = ReqStatusBean(ReqState.FAIL, msg = it.message) })
            ?.let { addDispose(it) }
    }
}
