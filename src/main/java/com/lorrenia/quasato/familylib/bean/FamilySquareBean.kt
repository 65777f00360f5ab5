package com.lorrenia.quasato.familylib.bean

import com.lorrenia.quasato.general.bean.FamilyInfoBean
import he.c_2

/**
 * The family square: its tabs, or, for a user who is in a family already, that family's id.
 */
class FamilySquareBean {
    @c_2("family_id")
    var familyId: String? = null

    @c_2("tab_lists")
    var tabLists: ArrayList<FamilySquareTabBean>? = null

    /** A topic row of the square: its title, the link of its full list and its families. */
    class TopicFamilyInfo {
        @c_2("title")
        var title: String? = null

        @c_2("all_link")
        var allLink: String? = null

        @c_2("items")
        var items: ArrayList<FamilyInfoBean>? = null
    }
}
