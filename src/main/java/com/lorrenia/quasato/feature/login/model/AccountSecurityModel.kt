package com.lorrenia.quasato.feature.login.model

import he.c_2

/**
 * Account Security Model
 * @property hasPwd 该用户是否设置过密码
 * @property phone 用户手机号
 * @property email 用户邮箱地址
 * @property phoneBindUrl 绑定手机号 跳转
 * @property authQuestionJumpUrl 密保问题 跳转
 * @property isSetAuthQuestion 是否设置了安全密码问题
 * */
class AccountSecurityModel(
    @JvmField
    @c_2("sid")
    var sid: String?,
    @JvmField
    @c_2("has_set_pwd")
    var hasPwd: Boolean?,
    @JvmField
    @c_2("facebook")
    var facebook: String?,
    @JvmField
    @c_2("phone")
    var phone: String?,
    @JvmField
    @c_2("email")
    var email: String?,
    @JvmField
    @c_2("phone_jump_url")
    var phoneBindUrl: String?,
    @JvmField
    @c_2("auth_question_jump_url")
    var authQuestionJumpUrl: String?,
    @JvmField
    @c_2("is_set_auth_question")
    var isSetAuthQuestion: Boolean?,
)
