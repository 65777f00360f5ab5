/*
 * Abstract response base that adds a dmError code and an errorMsg text to BaseResponse.
 */
package com.lorrenia.livelib.bean

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2

abstract class LiveBaseResponse : BaseResponse() {

    @JvmField
    @c_2("dm_error")
    var dmError = 0

    @JvmField
    @c_2("error_msg")
    var errorMsg: String? = null

    /**
     * True only when dmError equals SUCCESS (0); since dmError also starts at 0, an instance whose
     * dmError was never set counts as a success.
     */
    fun isSuccess() = dmError == SUCCESS

    companion object {
        const val SUCCESS = 0
    }
}
