/*
 * Wraps a typed data payload together with an error code and message.
 */
package com.lorrenia.quasato.general.bean

import he.c_2

class OnlineBaseResponse<T> {

    @c_2("data")
    @JvmField
    var data: T? = null

    @c_2("dm_error")
    @JvmField
    var dmError: Int = 0

    @c_2("error_msg")
    @JvmField
    var errorMsg: String? = null

    /**
     * True only when dmError equals 0. That is also its default, so an unset code counts as
     * success.
     */
    val isSuccess: Boolean
        get() = dmError == SUCCESS

    companion object {
        const val SUCCESS = 0
    }
}
