/*
 * Carries a seat confirmation for user uid, where type is the invite, agree or refuse code below.
 */
package com.lorrenia.quasato.online.smgateway.bean.notify

/**
 * 上麦确认通知
 */
class GameSeatNotify(val uid: Long, val type: Int) {

    companion object {
        // 邀请确认
        const val TYPE_INVITE = 0
        // 同意
        const val TYPE_AGREE = 1
        // 拒绝
        const val TYPE_REFUSE = 2
    }

}
