/*
 * Response bean whose data holds the gateway address and group, an open flag that defaults to
 * false, and a heart interval that stays null when absent.
 */
package com.lorrenia.quasato.online.bean

import serialization.ConfigKey
import com.lorrenia.live.model.response.BaseResponse

class GatewayResponseBean : BaseResponse() {
    @ConfigKey("data")
    var data: GatewayBean? = null

    class GatewayBean {
        @ConfigKey("gateway")
        var gatewayInfo: GatewayInfo? = null

        @ConfigKey("is_open")
        var isOpen = false

        @ConfigKey("heart_interval")
        var heartInterval: Int? = null
    }

    data class GatewayInfo(
        @ConfigKey("addr")
        var addr: String?,
        /**
         * 分组
         */
        @ConfigKey("group")
        var group: Int?,
    )
}
