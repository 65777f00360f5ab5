package com.lorrenia.ktvlib.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrenia.ktvlib.base.viewmodel.KtvBaseViewModel
import com.lorrenia.quasato.core.mvvm.ext.ErrorMapper
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowEvent
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The heartbeat chorus room's players as its settlement page shows them (no file held it): whether the user
 * follows each partner (by uid; as the gateway's user info says, then as the user's follows change it) and the
 * follow of a partner from the page.
 */
class HeartbeatChorusUserViewModel(roomId: Long) : KtvBaseViewModel(roomId) {

    private val followStatus = MutableLiveData<Map<Long, Boolean>>(emptyMap())

    fun getFollowStatus(): LiveData<Map<Long, Boolean>> = followStatus

    private fun setFollowed(uid: Long, followed: Boolean) {
        followStatus.value = followStatus.value.orEmpty() + (uid to followed)
    }

    /** The partner's follow state as the room's user info gives it. */
    fun fetchFollowStatus(user: UserInfo?) {
        user ?: return
        setFollowed(user.uid, user.isFollowed)
    }

    /** Follows the user [uid] (its log event [event]); a failure shows the server's message. */
    fun followUser(uid: String?, event: String) {
        val userId = uid?.takeIf { it.isNotEmpty() } ?: return
        UserManager.follow("heartbeat_chorus", userId, event)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setFollowed(userId.toLong(), true) }, { ToastUtils.show(ErrorMapper.serverMessage(it) ?: it.message) })
    }

    /** A follow or unfollow made elsewhere changes the partner's state. */
    fun onFollowEvent(event: FollowEvent, user: UserInfo?) {
        if (user != null && event.userID == user.uid.toString()) setFollowed(user.uid, event.isFollow)
    }
}
