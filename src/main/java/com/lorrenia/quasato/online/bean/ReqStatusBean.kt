package com.lorrenia.quasato.online.bean

/**
 * The state of a request as a view model posts it: loading, success, fail or empty, with the
 * server's code and message and whatever data the request gave. Callers name the message msg,
 * errorMsg or message: it is one value under all three.
 */
class ReqStatusBean(
    val state: ReqState,
    val code: Int? = null,
    msg: String? = null,
    val data: Any? = null,
    val isManual: Boolean = false,
    val tab: String? = null,
    val deeplink: String? = null,
    errorMsg: String? = null,
    message: String? = null,
) {
    val message: String? = message ?: msg ?: errorMsg
    val msg: String? get() = message
    val errorMsg: String? get() = message

    val isSuccess: Boolean get() = state == ReqState.SUCCESS

    override fun toString(): String = "ReqStatusBean(state=$state, code=$code, message=$message, data=$data)"
}
