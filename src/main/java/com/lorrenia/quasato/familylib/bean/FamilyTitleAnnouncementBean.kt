/*
 * Holds announcement text and a self role id, both null until assigned.
 */
package com.lorrenia.quasato.familylib.bean

import he.c_2

class FamilyTitleAnnouncementBean {

    /**
     * 家族公告内容
     */
    @c_2("text")
    var announcement: String? = null

    @c_2("self_role_id")
    var selfRoleId: Int? = null
}
