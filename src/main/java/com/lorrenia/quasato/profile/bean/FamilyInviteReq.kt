/*
 * Carries a nullable user id and a non-null text, both mutable.
 */
package com.lorrenia.quasato.profile.bean

import he.c_2

class FamilyInviteReq(userId: String?, text: String) {

    @c_2("user_id")
    var userId: String? = userId

    @c_2("text")
    var text: String = text
}
