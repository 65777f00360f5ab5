/*
 * Base for API response beans that carry a server status code and message, and lets callers test
 * the code through isSuccess instead of comparing it themselves.
 */
package com.lorrenia.ktvlib.network

import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import json.SerializedName

/**
 * api返回数据bean
 * 服务器端返回类似:{"dm_error":0, "error_msg":""}
 * 该类定义了两个字段dm_error和error_msg
 * 根据 {dm_error == 0 } 判断数据请求成功
 */
abstract class KtvBaseResponse : BaseResponse() {
    companion object {
        internal const val SUCCESS = 0
    }

    @JvmField
    @SerializedName("dm_error")
    var dmError: Int = 0

    @JvmField
    @SerializedName("error_msg")
    var errorMsg: String? = null

    fun isSuccess(): Boolean {
        return dmError == SUCCESS
    }
}
