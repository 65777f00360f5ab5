/*
 * Holds four nullable request values, each tagged via c_2 with a key string.
 */
package com.lorrenia.quasato.shared.models.bean

import he.c_2

class FamilyMomentTopRequest(
    @c_2("family_id")
    val familyId: Long?,
    @c_2("sm_id")
    val smId: Long?,
    @c_2("is_top")
    val isTop: Boolean?,
    @c_2("feed_type")
    val tab: Long?
)
