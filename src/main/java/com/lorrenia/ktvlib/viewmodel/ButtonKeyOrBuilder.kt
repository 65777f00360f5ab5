package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.profile.bean.FamilyInviteReq
import common.RxBus
import events.FamilyInviteEvent
import io.reactivex.disposables.CompositeDisposable
import network.ApiManager
import rx.RxSchedulers

/**
 * The family invite page's view model: sends the invite with its text, loading meanwhile; once sent the page
 * closes and the room's user card hears the user was invited. A refusal shows the server's message.
 */
class ButtonKeyOrBuilder : ViewModel() {
    private val loading = MutableLiveData<Boolean>()
    private val close = MutableLiveData<Boolean>()
    private val disposables = CompositeDisposable()

    fun loadingState(): LiveData<Boolean> = loading

    fun closeState(): LiveData<Boolean> = close

    /** Invites [userId] to the user's family from room [roomId]. */
    fun invite(userId: String?, roomId: Long, text: String) {
        loading.value = true
        disposables.add(ApiManager.getInstance().getApiHolder().getApiService().familyInvite(FamilyInviteReq(userId, text))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                loading.value = false
                RxBus.getDefault().post(FamilyInviteEvent(userId))
                close.value = true
            }, {
                loading.value = false
                ToastUtils.show(ErrorMapper.serverMessage(it) ?: it.message)
            }))
    }

    override fun onCleared() = disposables.clear()
}
