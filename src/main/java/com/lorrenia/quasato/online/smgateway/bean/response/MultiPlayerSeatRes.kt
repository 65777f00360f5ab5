/*
 * Decodes a seat-related protobuf reply whose message class is picked at run time from the shared
 * code in the companion's type field. parseData and getBaseResponse switch over the same codes:
 * one builds the message from bytes, the other pulls out its base header. handleResponseData then
 * keeps the decoded message in data. type must hold the matching code before the bytes are parsed,
 * and an unknown code makes both switches return null.
 */
package com.lorrenia.quasato.online.smgateway.bean.response

import com.google.protobuf.GeneratedMessageLite
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.LIVESettingResponse
import com.lorrenia.quasato.online.proto.LiveApplyInviteResponse
import com.lorrenia.quasato.online.proto.LiveApplySeatResponse
import com.lorrenia.quasato.online.proto.LiveGetSeatResponse
import com.lorrenia.quasato.online.proto.LiveJoinSeatResponse
import com.lorrenia.quasato.online.proto.LiveModifySeatResponse
import com.lorrenia.quasato.online.proto.LivePullSeatResponse
import com.lorrenia.quasato.online.proto.LiveQuitSeatResponse
import com.lorrenia.quasato.online.proto.LiveRetApplySeatResponse
import com.lorrenia.quasato.online.proto.LiveSeatInviteResponse

/**
 * @Desc 跟游戏、联机相关的返回
 */
class MultiPlayerSeatRes<M : GeneratedMessageLite<*, *>>(data: ByteArray) : SMGatewayResponse<M>(data) {

    /**
     * Holds the message passed to handleResponseData and stays null until that call.
     */
    var data: M? = null

    companion object {
        /**
         * Static and mutable, so one value is shared by every instance; both switches read it on
         * each call, and changing it between parsing and base lookup makes them disagree.
         */
        @JvmStatic
        var type = 0
    }

    /**
     * Safe casts mean a response whose class does not fit the current code yields null instead of
     * throwing.
     */
    override fun getBaseResponse(response: M): BaseResponse? {
        return when (type) {
            33556737 -> (response as? LiveJoinSeatResponse)?.base
            33556738 -> (response as? LiveQuitSeatResponse)?.base
            33556739 -> (response as? LiveGetSeatResponse)?.base
            33556740 -> (response as? LivePullSeatResponse)?.base
            33_556_742 -> (response as? LiveModifySeatResponse)?.base
            33556743 -> (response as? LiveSeatInviteResponse)?.base
            33556744 -> (response as? LiveApplyInviteResponse)?.base
            // Codes 33556747 and 33556748 both map to LiveApplySeatResponse, here and in
            // parseData.
            33556747 -> (response as? LiveApplySeatResponse)?.base
            33556748 -> (response as? LiveApplySeatResponse)?.base
            33556749 -> (response as? LiveRetApplySeatResponse)?.base
            33556750 -> (response as? LIVESettingResponse)?.base
            else -> null
        }
    }

    override fun handleResponseData(response: M) {
        data = response
    }

    override fun parseData(data: ByteArray): M? {
        return when (type) {
            // The cast to M is unchecked, so a parsed class that differs from the caller's M is
            // not detected at this point.
            33556737 -> LiveJoinSeatResponse.parseFrom(data) as M
            33556738 -> LiveQuitSeatResponse.parseFrom(data) as M
            33556739 -> LiveGetSeatResponse.parseFrom(data) as M
            33556740 -> LivePullSeatResponse.parseFrom(data) as M
            33_556_742 -> LiveModifySeatResponse.parseFrom(data) as M
            33556743 -> LiveSeatInviteResponse.parseFrom(data) as M
            33556744 -> LiveApplyInviteResponse.parseFrom(data) as M
            33556747 -> LiveApplySeatResponse.parseFrom(data) as M
            33556748 -> LiveApplySeatResponse.parseFrom(data) as M
            33556749 -> LiveRetApplySeatResponse.parseFrom(data) as M
            33556750 -> LIVESettingResponse.parseFrom(data) as M
            else -> null
        }
    }
}
