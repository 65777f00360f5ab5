package com.lorrenia.quasato.online.bean

/**
 * ReqStatusBean with typed data: the state of a request, the server's code and message (msg,
 * errorMsg and message name the same value) and the data of type T it gave.
 */
class RequestStatusBean<T>(
    val state: ReqState,
    val code: Int? = null,
    msg: String? = null,
    val data: T? = null,
    errorMsg: String? = null,
    message: String? = null,
) {
    val message: String? = message ?: msg ?: errorMsg
    val msg: String? get() = message
    val errorMsg: String? get() = message

    val isSuccess: Boolean get() = state == ReqState.SUCCESS

    override fun toString(): String = "RequestStatusBean(state=$state, code=$code, message=$message, data=$data)"
}
