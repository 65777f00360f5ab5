/*
 * Exception holding an upload ID, an integer error code and a message, all private.
 */
package com.lorrenia.quasato.uploader.v2.exception

/**
 * 自定义异常
 */
data class UploadException(
    private val uploadID: String?,
    private val errorCode: Int,
    private val errorMsg: String?
) : Exception() {

    companion object
}
