/*
 * Builds a room message request from the type, target user and content that a subclass supplies.
 * toProto nests the data three levels deep: a TinyPacket holding type, content and sys extra is
 * serialized into a Message of the COMMOMNOTIFY category. That Message is then placed in a
 * SendRoomMessageRequest along with the base request, room token, toUid and fromNickName. A null
 * content, extra or nickname becomes an empty string.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.MessageCategory
import com.lorrenia.quasato.online.proto.Message
import com.lorrenia.quasato.online.proto.SendRoomMessageRequest
import com.lorrenia.quasato.online.proto.TinyPacket

abstract class BaseCommonSocketRequest : BaseSocketRequest() {

    companion object {
        const val TO_ALL = 0L
    }

    /**
     * Every subclass shares this fixed message type id unless it overrides it.
     */
    override fun getMessageType(): Int = 33554697

    /**
     * 消息类型
     */
    abstract val type: Int

    /**
     * 目标用户id，0-全房间，否则为单个用户id
     */
    abstract val toUid: Long

    /**
     * 消息内容
     */
    abstract val content: String?

    /**
     * 扩展字段
     */
    open fun getSysExtra(): String? = null

    /**
     * 发起方用户的昵称
     */
    var fromNickName: String? = null

    override fun toProto(baseRequest: BaseRequest, roomToken: String): GeneratedMessageLite<*, *> {
        val type = this.type
        // A type of zero or below throws IllegalArgumentException, so only positive types reach
        // the packet.
        if (type <= 0) throw IllegalArgumentException("type must >= 0")

        val packet = TinyPacket.newBuilder().apply {
            setType(type)
            setContent(nonNullString(this@BaseCommonSocketRequest.content))
            setSysExtra(nonNullString(this@BaseCommonSocketRequest.getSysExtra()))
        }.build()
        val message = Message.newBuilder().apply {
            setCategory(MessageCategory.COMMOMNOTIFY)
            // The packet travels as serialized bytes, so the Message carries it as opaque data,
            // not as a typed field.
            setData(packet.toByteString())
        }.build()
        return SendRoomMessageRequest.newBuilder().apply {
            setBase(baseRequest)
            setRoomToken(roomToken)
            setToUid(this@BaseCommonSocketRequest.toUid)
            setMessage(message)
            setFromNickName(nonNullString(this@BaseCommonSocketRequest.fromNickName))
        }.build()
    }


}
