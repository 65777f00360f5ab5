package com.lorrenia.quasato.familylib.bean

import he.c_2

/** One family title as the title page describes it: its name, how many hold it of how many may, and what it does. */
class FamilyTitleDescItemBean {
    @c_2("item_title")
    var itemTitle: String? = null

    @c_2("title_num")
    var titleNum: Int? = null

    @c_2("title_max")
    var titleMax: Int? = null

    @c_2("item_text")
    var itemText: String? = null
}
