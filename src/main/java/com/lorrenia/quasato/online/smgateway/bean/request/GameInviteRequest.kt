package com.lorrenia.quasato.online.smgateway.bean.request

/**
 *邀请用户上麦
 */
class GameInviteRequest(
    val targetUid: Long = 0
)
