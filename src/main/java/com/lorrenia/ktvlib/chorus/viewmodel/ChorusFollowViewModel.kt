/*
 * Tracks whether the current user follows the user held in userInfo, and lets the screen follow
 * that user. loadFollowStatus asks for the follow status of one lead user and publishes the
 * returned map on followStatusLiveData; the caller then passes that map to applyFollowStatus,
 * which writes the resolved 0/1 value into userInfo.followState. follow sends a follow request for
 * userInfo's uid, shows a message for each outcome and publishes true on followResultLiveData only
 * when it succeeds. userInfo must be set before follow or applyFollowStatus is called; after
 * clearUser both do nothing.
 */
package com.lorrenia.ktvlib.chorus.viewmodel

import callback.ResponseCallback
import com.lorrenia.common.R
import com.lorrenia.ktvlib.base.viewmodel.BaseRoomViewModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.showShort
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.NotifyUtils
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.model.FollowStatusResponseBean
import livedata.EventLiveData
import session.UserManager
import vl0.t_2
import zl0.b_2

class ChorusFollowViewModel : BaseRoomViewModel() {

    var userInfo: UserInfo? = null
    val followStatusLiveData = EventLiveData<Map<Long, Int>>()
    val followResultLiveData = EventLiveData<Boolean>()


    /**
     * Yields 1 when the target is the current user, so one's own entry always counts as followed,
     * or when FollowStatusResponseBean.isFollow accepts followState; otherwise 0. For example,
     * target 42 with own id 42 gives 1 whatever the state is.
     */
    private fun isFollowed(targetUserId: Long?, followState: Int?): Int {
        val userId = NotifyUtils.getMyUserId()
        return if (targetUserId != null && targetUserId == userId) 1 else if (FollowStatusResponseBean.isFollow(
                followState
            )
        ) 1 else 0
    }

    fun clearUser() {
        userInfo = null
    }

    fun follow() {
        // With no selected user there is nothing to follow, so the call returns without a request
        // or a message.
        val uid = userInfo?.uid ?: return
        UserManager.follow("ChorusResultLeader", uid.toString())
            .d(object : ResponseCallback<FollowResponseBean>() {
                override fun onSuccess(model: FollowResponseBean) {
                    followResultLiveData.m(true)
                    showShort(ResourceUtils.getString(R.string.F))

                }

                // API and network failures only show a message and leave followResultLiveData
                // untouched, so observers of it see successes only.
                override fun onApiError(code: Int, message: String) {
                    showShort(ResourceUtils.getString(R.string.E))
                }

                override fun onNetError(tr: Throwable) {
                    showShort(ResourceUtils.getString(R.string.L))

                }

                override fun onFinish() {
                }
            })
    }

    fun loadFollowStatus(leadUserId: Long?) {
        // Null, zero and the current user's own id send no request, so followStatusLiveData keeps
        // whatever it held before.
        if (leadUserId == null || leadUserId == 0L) return
        if (leadUserId == NotifyUtils.getMyUserId()) {
            return
        }
        val userIds = listOf(leadUserId)
        if (userIds.isEmpty()) return
        UserManager.checkStatus(userIds)
            .d(object : t_2<FollowStatusResponseBean> {

                // When a Throwable arrives, observers get an empty map, so applyFollowStatus then
                // sees no entry for the user.
                override fun a(e: Throwable) {
                    followStatusLiveData.m(emptyMap())
                }

                override fun c(t: FollowStatusResponseBean?) {
                    // A null response or a null status map publishes nothing.
                    t?.let {
                        it.getFollowStatusMap()?.let {
                            followStatusLiveData.m(it)
                        }
                    }

                }

                override fun b(d: b_2) {
                }

                override fun f() {
                }

            })
    }

    fun applyFollowStatus(userFollowStatus: Map<Long, Int>) {
        userInfo?.let {
            // A uid missing from the map passes a null state to isFollowed.
            it.followState = isFollowed(it.uid, userFollowStatus[it.uid])
        }
    }
}
