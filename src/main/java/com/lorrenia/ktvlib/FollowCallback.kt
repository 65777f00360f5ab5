/*
 * Handles the outcome of a follow attempt. Success marks the room user as followed and stores that
 * state in FollowManager. Both outcomes report the result with code 1.
 */
package com.lorrenia.ktvlib

import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.view.FollowButton
import follow.FollowManager

/**
 * 关注回调类
 */
class FollowCallback(
    private val userModel: RoomBean.RoomUserModel,
    private val userId: String,
    private val fragment: KtvUserCardFragment
) : FollowButton.FollowListener {

    override fun onSuccess() {
        userModel.isFollowed = true
        // A userId that is not a number is stored under 0.
        FollowManager.getInstance().setFollowState(userId.toLongOrNull() ?: 0L,
            userModel.isFollowed)
        fragment.trackFollowClick("success"
            ,1)
    }

    override fun onFailed(message: String) {

        fragment.trackFollowClick("failed"
            ,1)
    }
}
