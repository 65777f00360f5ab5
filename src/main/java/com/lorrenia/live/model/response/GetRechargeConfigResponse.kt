/*
 * Holds recharge dialog configurations keyed by an integer scene and looks one up by scene.
 */
package com.lorrenia.live.model.response

import com.lorrenia.live.model.RechargeDialogConfig

import json.SerializedName

class GetRechargeConfigResponse : BaseResponse() {
    @JvmField
    @SerializedName("data")
    var data: Map<Int, RechargeDialogConfig>? = null

    /**
     * Returns null when the map itself is null or has no entry for the given scene.
     */
    fun getRechargeDialogConfig(scene: Int): RechargeDialogConfig? {
        return data?.run {
            get(scene)
        }
    }
}
