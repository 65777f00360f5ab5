/*
 * Request body with an id and a name for each of two users plus a live id; @JvmField exposes each
 * property as a public Java field with no getter or setter.
 */
package com.lorrenia.livelib.bean

import he.c_2

class KickUserRecoverRequest {

    @JvmField
    @c_2("op_user_id")
    var opUserId: Long = 0
    @JvmField
    @c_2("op_user_name")
    var opUserName: String? = null
    @JvmField
    @c_2("live_id")
    var liveId: Long = 0
    /**
     * Annotated with rec_user_id although the property is named userId.
     */
    @JvmField
    @c_2("rec_user_id")
    var userId: Long = 0
    @JvmField
    @c_2("rec_user_name")
    var userName: String? = null
}
