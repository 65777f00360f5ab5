/*
 * Handles the outcome of an unfollow attempt. Success clears the room user's followed flag and
 * stores that state in FollowManager. Both outcomes report the result with code 0, which sets them
 * apart from follow reports.
 */
package com.lorrenia.ktvlib

import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.view.FollowButton
import follow.FollowManager

/**
 * 取消关注回调类
 */
class UnfollowCallback(
    private val userModel: RoomBean.RoomUserModel,
    private val userId: String,
    private val fragment: KtvUserCardFragment
) : FollowButton.FollowListener {

    override fun onSuccess() {
        userModel.isFollowed = false
        // A userId that is not a number is stored under 0.
        FollowManager.getInstance().setFollowState(userId.toLongOrNull() ?: 0L,
            userModel.isFollowed)
        fragment.trackFollowClick("success"
            ,0)
    }

    override fun onFailed(message: String) {
        fragment.trackFollowClick("failed"
            ,0)
    }
}
