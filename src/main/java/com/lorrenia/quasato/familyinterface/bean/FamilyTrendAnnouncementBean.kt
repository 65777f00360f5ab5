package com.lorrenia.quasato.familyinterface.bean

import androidx.annotation.Keep
import he.c_2

/** The announcement at the head of a family's moments; an admin may edit it. */
@Keep
class FamilyTrendAnnouncementBean(
    @c_2("announcement")
    var announcement: String? = null,
    @c_2("is_admin")
    var isAdmin: Boolean = false,
    @c_2("is_in_family")
    var isInFamily: Boolean = false,
    /** The family the announcement belongs to. */
    @c_2("family_id")
    var id: String? = null
)
