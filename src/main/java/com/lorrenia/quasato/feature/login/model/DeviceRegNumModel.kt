/*
 * An immutable holder of nullable values: the deviceRegNum count, the isNotice and banRegister
 * flags, noticeStr, anonymousUid and startTs as Long, plus title and button text.
 */
package com.lorrenia.quasato.feature.login.model

import he.c_2

class DeviceRegNumModel(
    @c_2("device_reg_num")
    val deviceRegNum: Int?,
    @c_2("is_notice")
    val isNotice: Boolean?,
    @c_2("ban_register")
    val banRegister: Boolean?,
    @c_2("notice_str")
    val noticeStr: String?,
    @c_2("AnonymousUid")
    val anonymousUid: Long?,
    @c_2("StartTs")
    val startTs: Long?,
    @c_2("title")
    val title: String?,
    @c_2("button")
    val button: String?,
)
