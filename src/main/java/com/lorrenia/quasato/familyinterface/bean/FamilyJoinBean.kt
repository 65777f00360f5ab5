package com.lorrenia.quasato.familyinterface.bean

import androidx.annotation.Keep
import he.c_2

/** One way of joining a family that its owner may choose (join type and the title shown for it). */
@Keep
class FamilyJoinBean(
    @c_2("join_type")
    val joinType: Int? = null,
    @c_2("join_title")
    val joinTitle: String? = null
)
