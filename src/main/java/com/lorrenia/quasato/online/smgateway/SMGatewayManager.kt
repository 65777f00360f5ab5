package com.lorrenia.quasato.online.smgateway

import callback.CommonResCallback
import callback.GatewayCallback
import com.lorrenia.gateway.helper.GatewayHelper
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.smgateway.bean.request.BaseSocketRequest
import com.lorrenia.quasato.online.smgateway.bean.response.SMGatewayResponse
import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.smgateway.bean.response.MultiPlayerSeatRes
import ixviria.GatewayConnector

/**
 * Sends the rooms' requests over the shared gateway client: each request is built with the joined
 * room's type and token, sent under its message type, and its reply read by the response class
 * that GatewayHelper registers for that type.
 */
object SMGatewayManager {
    @Volatile
    private var roomType = 0

    @Volatile
    private var roomToken = ""

    /** The room that requests go to, from its join; requests that ignore the token send it empty. */
    @JvmStatic
    fun setRoom(roomType: Int, roomToken: String) {
        this.roomType = roomType
        this.roomToken = roomToken
    }

    /** The gateway while its client is logged in, else null. */
    @JvmStatic
    fun getGateway(): SMGatewayManager? = if (GatewayConnector.getClient()?.isLoggedIn == true) this else null

    /** Starts the client again when a room is still bound to it and its socket has closed. */
    @JvmStatic
    fun checkConnection() {
        val client = GatewayConnector.getClient() ?: return
        if (GatewayConnector.isConnected() && !client.isSocketConnected) client.start()
    }

    /** The live room's multi-player seat replies, which no registrar names: MultiPlayerSeatRes reads each by the type it is set to. */
    private val seatResponseTypes = setOf(33556737, 33556738, 33556739, 33556740, 33556742, 33556743, 33556744, 33556747, 33556748, 33556749, 33556750)

    private fun parseSeatResponse(bytes: ByteArray, type: Int): Any? {
        if (type !in seatResponseTypes) return null
        return synchronized(MultiPlayerSeatRes::class.java) {
            MultiPlayerSeatRes.type = type
            MultiPlayerSeatRes<GeneratedMessageLite<*, *>>(bytes)
        }
    }

    /**
     * A reply whose base code is not 0, or that fails to decode, goes to onFailure; a reply of an
     * unregistered type succeeds with null.
     */
    fun <T> send(request: BaseSocketRequest, callback: CommonResCallback<T>?) {
        val client = GatewayConnector.getClient()
        if (client == null) {
            callback?.onFailure(-1, "gateway not connected")
            return
        }
        GatewayHelper.init()
        val base = BaseRequest.newBuilder().setType(roomType).setRoomType(roomType).build()
        val token = if (request.ignoreRoomToken()) "" else roomToken
        val bytes = request.toProto(base, token).toByteArray()
        client.send(request.getMessageType(), bytes, object : GatewayCallback {
            override fun onData(bytes: ByteArray?, messageId: Int) {
                val res = try {
                    GatewayHelper.parseResponseData(bytes ?: ByteArray(0), request.getMessageType())
                        ?: parseSeatResponse(bytes ?: ByteArray(0), request.getMessageType())
                } catch (e: Exception) {
                    callback?.onFailure(-1, (e.cause ?: e).toString())
                    return
                }
                if (res is SMGatewayResponse<*> && !res.isSuccess) {
                    callback?.onFailure(res.code, res.msg)
                } else {
                    @Suppress("UNCHECKED_CAST")
                    callback?.onSuccess(res as T)
                }
            }

            override fun onError(type: Int, message: String) {
                callback?.onFailure(type, message)
            }
        })
    }
}
