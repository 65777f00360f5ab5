/*
 * Holds one family invitation: the inviting user, an explanation text, the family, an invitation
 * code and a read flag, all nullable.
 */
package com.lorrenia.chatlib.familyinvite.model

import com.lorrenia.quasato.user.model.Family
import com.lorrenia.quasato.user.model.UserModel
import he.c_2

class FamilyInviteBean(
        @c_2("user") var user: UserModel?,//用户
        @c_2("text") var text: String?, //邀请说明
        @c_2("family") var family: Family?,//家族
        @c_2("create_time") var createTime: UserModel?, //请求发出时间
        @c_2("code") var code: String?,//邀请码
        @c_2("is_read") var isRead: Boolean?//是否已读
)
