package com.lorrenia.quasato.familylib.bean

import he.c_2

/** One entry of the family's operation records: who did it (avatar), what was done and when. */
class OperateItem {
    @c_2("avatar")
    var avatar: String? = null

    @c_2("title")
    var title: String? = null

    /** When it was done, in milliseconds. */
    @c_2("created_on")
    var createdOn: Long? = null
}
