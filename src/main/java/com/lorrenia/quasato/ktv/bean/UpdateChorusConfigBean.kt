/*
 * Carries a room id and a category, both defaulting to 0.
 */
package com.lorrenia.quasato.ktv.bean

import he.c_2

class UpdateChorusConfigBean {

    @JvmField
    @c_2("room_id")
    var roomId : Long = 0

    @JvmField
    @c_2("category")
    var category : Int = 0

}
