/*
 * Holds a family recruitment check result: recruit status, check flag, guide items, role and
 * family id, defaulting to 0, false or null.
 */
package com.lorrenia.ktvlib.bean

import he.c_2

class FamilyRecruitCheckRes {

    @c_2("is_recruit")
    var isRecruit: Int = 0

    @c_2("check")
    var checked: Boolean = false

    @c_2("pop")
    var familyRecruitmentGuideList: ArrayList<FamilyRecruitmentGuideItemBean>? = null

    @c_2("family_role")
    var familyRole: Int = 0

    @c_2("family_id")
    var familyId: Long = 0

}
