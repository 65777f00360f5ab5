package com.lorrenia.ktvlib.ktv.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiServiceHolder
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.ktv.KtvSingResultInfo
import com.lorrenia.quasato.online.smgateway.bean.request.NotFollowRequest
import com.lorrenia.quasato.online.smgateway.bean.response.NotFollowRes
import com.lorrenia.quasato.user.UserManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A KTV room's sung songs' results (one per room): the last result shown and whether its singer can be followed
 * from the result card (the API's not-followed check), and following from it.
 */
class KtvSingViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    private val disposables = CompositeDisposable()
    private val followSingerShown = MutableLiveData(false)
    private var lastResult: KtvSingResultInfo? = null

    fun getFollowSingerShown(): LiveData<Boolean> = followSingerShown

    fun getLastResult(): KtvSingResultInfo? = lastResult

    /** A new card starts with no follow button, until the check below answers. */
    fun onSingResultShown() {
        followSingerShown.value = false
    }

    /** The result's singer gets a follow button when the signed-in user doesn't follow them yet (and isn't them). */
    fun updateSingResult(info: KtvSingResultInfo) {
        lastResult = info
        val singer: UserInfo = info.singerInfo ?: return
        val singerId = singer.uid.toString()
        if (singer.uid == 0L || singerId == UserManager.getUserId()) return
        disposables.add(ApiServiceHolder.apiService.getNotFollow(NotFollowRequest(mutableListOf(singerId)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ res: NotFollowRes ->
                if (lastResult === info) {
                    followSingerShown.value = res.users.orEmpty().any { it.userId == singerId }
                }
            }, { }))
    }

    /** Follows [userIds] (the card's follow button); the button goes once sent. */
    fun followUsers(userIds: List<String>) {
        followSingerShown.value = false
        val me = UserManager.getUserId() ?: return
        disposables.add(ApiServiceHolder.apiService.multiFollow(me, userIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { }))
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
