/*
 * Open base class giving subclasses a nullable liveId that stays null until set.
 */
package com.lorrenia.livelib.bean

import he.c_2

open class LiveBaseNotify {
    @c_2("live_id")
    var liveId: Long? = null
}
