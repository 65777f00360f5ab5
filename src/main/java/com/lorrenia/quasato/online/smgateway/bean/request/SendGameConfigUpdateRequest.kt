/*
 * Bundles the room status, the game type and optional config text for an update.
 */
package com.lorrenia.quasato.online.smgateway.bean.request

data class SendGameConfigUpdateRequest(
    var roomStatus: Int,
    var gameType: Int,
    var configTypeData: String?
)
