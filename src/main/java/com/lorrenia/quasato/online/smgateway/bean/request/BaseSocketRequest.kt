/*
 * Defines what each socket request supplies: a message type id and conversion to a protobuf
 * message from the base request and room token. It also offers an optional room-token opt-out and
 * optional log parameters, plus helpers that turn a null string into an empty one.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import user.CurrentUserIdProvider

/**
 * Socket 请求基类
 */
abstract class BaseSocketRequest {

    /**
     * Each access calls CurrentUserIdProvider again, so nothing is cached here.
     */
    protected val currentUserInfo: UserInfo
        get() = CurrentUserIdProvider.currentUserInfo()

    /**
     * 消息类型
     */
    abstract fun getMessageType(): Int

    open fun ignoreRoomToken() = false

    /**
     * 转Proto
     */
    abstract fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *>

    /**
     * 请求打日志
     */
    open fun getLogParam(baseRequest: BaseRequest, roomToken: String): Map<String, Any?>? = null

    protected fun nonNullString(str: String?) = str ?: ""

    @JvmName("nonNullStringOf")
    protected fun String?.nonNullString() = this ?: ""


}
