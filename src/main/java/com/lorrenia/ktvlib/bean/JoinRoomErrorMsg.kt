/*
 * Pairs a failed join-room request with its error, and toString prints both.
 */
package com.lorrenia.ktvlib.bean

import com.lorrenia.quasato.online.smgateway.bean.JoinRoomRequest

data class JoinRoomErrorMsg(val req: JoinRoomRequest, val e: Throwable) {
    override fun toString(): String {
        return "JoinRoomErrorMsg(req=$req, e=$e)"
    }
}
