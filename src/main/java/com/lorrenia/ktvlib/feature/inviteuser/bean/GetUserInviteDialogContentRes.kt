/*
 * Response for the invite dialog, carrying the title, tips, invite code, countdown, task info and
 * inviting user. Every field is nullable except countdown, which defaults to 0.
 */
package com.lorrenia.ktvlib.feature.inviteuser.bean

import he.c_2

/**
 * 获取新用户邀请弹窗信息
 */
class GetUserInviteDialogContentRes {

    /**
     * 弹窗标题
     */
    @c_2("title")
    var title: String? = null

    /**
     * 提示
     */
    @c_2("tips")
    var tips: String? = null

    /**
     * 邀请码
     */
    @c_2("invite_code")
    var inviteCode: String? = null

    /**
     * 倒计时
     */
    @c_2("countdown")
    var countdown: Int = 0

    /**
     * 任务信息
     */
    @c_2("task_info")
    var taskInfo: NewUserInvitationTask? = null

    @c_2("user_info")
    var user: InvitationUser? = null


}
