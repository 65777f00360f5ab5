/*
 * Holds a new-user invite notice: a raw string payload and an inviteType that is matched against
 * the constants 1 to 5.
 */
package com.lorrenia.ktvlib.feature.inviteuser.bean

import he.c_2

/**
 * 新用户邀请通用通知
 */
class BaseNewUserInviteNotify {

    @JvmField
    @c_2("data")
    var data: String? = null

    /**
     * Defaults to 0, which matches none of the constants.
     */
    @JvmField
    @c_2("invite_type")
    var inviteType: Int = 0

    companion object {

        /**
         * 弹窗通知，拉新用户邀请弹窗
         */
        const val INVITE_TYPE_DIALOG = 1

        /**
         * 已领取通知，拉新用户发放相关邀请奖励通知
         */
        const val INVITE_TYPE_GET_REWARD = 2

        /**
         * 受奖励限制的通知
         */
        const val INVITE_TYPE_REWARDS_LIMIT = 3

        const val INVITE_TYPE_LIST_JOIN_ROOM_MESSAGE = 4

        const val INVITE_TYPE_REQUEST_END_REMIND_MESSAGE = 5
    }
}
