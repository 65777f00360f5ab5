/*
 * Replies to another user's invitation, where operate is 1 to agree or 2 to refuse.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

class HandleGameInvitationRequest(
    val fromUid:Long = 0L,
    val operate:Int = 0 // 1:同意  2:拒绝
) {
    companion object{
        const val OPERATE_AGREE = 1
        const val OPERATE_REFUSE = 2
    }
}
