package com.lorrenia.quasato.user.model

import he.c_2

/** The families a new user asks to join at once. */
class PatchJoinFamilyRequest {
    @c_2("family_ids")
    var familyIds: List<Int>? = null
}
