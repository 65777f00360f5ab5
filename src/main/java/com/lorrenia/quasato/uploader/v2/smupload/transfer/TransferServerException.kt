/*
 * Exception that carries an integer error code beside its message. The code can be read from
 * outside but only set inside this class.
 */
package com.lorrenia.quasato.uploader.v2.smupload.transfer

/**
 * 服务器返回请求
 */
class TransferServerException(
        /**
         * 错误码
         */
        errorCode: Int,

        /**
         * 详细错误信息
         */
        message: String?
) : Exception(message) {

    var errorCode: Int = errorCode
        private set

    /**
     * Shows the error code too, which the default exception text would not include.
     */
    override fun toString(): String {
        return "TransferServerException(errorCode=$errorCode, message=$message)"
    }
}
