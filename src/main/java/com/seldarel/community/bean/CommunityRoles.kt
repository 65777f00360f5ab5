/*
 * Groups the users who hold one community role, with a helper that tells whether that role is the
 * ordinary member role.
 */
package com.seldarel.community.bean

import androidx.annotation.Keep
import com.lorrenia.quasato.user.model.UserModel
import he.c_2

@Keep
data class CommunityRoles(
    // 群成员的角色ID
    @c_2("role_id")
    val roleId: Int?,

    // 群成员的角色名
    @c_2("role_name")
    val roleName: String?,

    // 用户列表
    @c_2("user_list")
    val userList: List<UserModel>?
) {
    // 是否是普通群成员
    fun isNormalMember() = roleId?.let { it == NORMAL_MEMBER_ROLE } ?: false

    /**
     * Role id 1 marks an ordinary member, so roleId 1 makes isNormalMember return true and a null
     * roleId makes it return false.
     */
    companion object {
        // 普通群成员
        private const val NORMAL_MEMBER_ROLE = 1
    }
}
