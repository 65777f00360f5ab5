/*
 * A round king notice with the user's identity, three counts and a grade string.
 */
package com.lorrenia.ktvlib.grabmic.bean

import he.c_2

class GrabMicShowRoundKingNotify : BaseGrabMicNotify() {
    @c_2("user_id")
    var userId: Long = 0

    @c_2("user_name")
    var userName: String? = null

    @c_2("profile_image")
    var profileImage: String? = null

    @c_2("king_number")
    var kingNumber: Int = 0

    @c_2("rob_number")
    var robNumber: Int = 0

    @c_2("sing_number")
    var singNumber: Int = 0

    @c_2("sing_grade")
    var singGrade: String? = null

    /**
     * This is true only when userId is positive, so the default 0 gives false, as does any
     * negative id.
     */
    fun hasRoundKing(): Boolean {
        return userId > 0
    }
}
