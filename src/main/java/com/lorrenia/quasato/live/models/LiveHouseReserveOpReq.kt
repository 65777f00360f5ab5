/*
 * Builds the request body for a reserve or cancel operation. reserveOp sets op to "reserve" and
 * cancelOp sets it to "cancel", and both pass the id and the two uids through unchanged.
 */
package com.lorrenia.quasato.live.models

import he.c_2

/**
 * 预约、退订请求体
 */
data class LiveHouseReserveOpReq(
        @c_2("op")
        val op: String,
        @c_2("id")
        val id: Long,
        @c_2("owner_uid")
        val ownerUid: Long,
        @c_2("show_uid")
        val showUid: Long,
) {
    companion object {
        const val OP_SUBSCRIBE = "reserve"

        const val OP_CANCEL = "cancel"

        const val OP_EXPIRED = 2

        /**
         * 取消预约
         */
        fun cancelOp(id: Long, ownerUid: Long, showUid: Long) = LiveHouseReserveOpReq(OP_CANCEL, id, ownerUid, showUid)

        /**
         * 预约
         */
        fun reserveOp(id: Long, ownerUid: Long, showUid: Long) = LiveHouseReserveOpReq(OP_SUBSCRIBE, id, ownerUid, showUid)
    }
}
