/*
 * Groups a self role id, title description items and family members; only the role id has a
 * non-null default, 0.
 */
package com.lorrenia.quasato.familylib.bean

import com.lorrenia.quasato.general.bean.FamilyMember
import he.c_2

class FamilyTitleInfoBean {

    @c_2("self_role_id")
    var selfRoleId: Int? = 0

    /**
     * 介绍列表模块
     */
    @c_2("items")
    var items: ArrayList<FamilyTitleDescItemBean>? = null

    @c_2("users")
    var users: ArrayList<FamilyMember>? = null
}
