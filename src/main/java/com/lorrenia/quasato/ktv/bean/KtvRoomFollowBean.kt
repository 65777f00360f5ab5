/*
 * Holds a follow message text and the user name it refers to.
 */
package com.lorrenia.quasato.ktv.bean

import he.c_2

class KtvRoomFollowBean {
    @c_2("msg")
    var msg: String? = null

    @c_2("user_name")
    var userName: String? = null

}
