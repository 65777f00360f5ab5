/*
 * Wraps a single DataInfo under the "data" key, which is null until set.
 */
package com.lorrenia.quasato.playdetail.bean

import he.c_2

class VoteResultBean {
    @JvmField
    @c_2("data")
    var dataInfo: DataInfo? = null
}
