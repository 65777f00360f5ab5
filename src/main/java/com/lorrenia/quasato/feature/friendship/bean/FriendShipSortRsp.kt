/*
 * Holds the reply to a sort request, and isSuccess reads its optional error.
 */
package com.lorrenia.quasato.feature.friendship.bean

import com.lorrenia.quasato.core.network.model.ErrorMessageBean
import json.SerializedName

data class FriendShipSortRsp(
    @SerializedName("err")
    var error: ErrorMessageBean.ErrorBean? = null,
) {
    /**
     * Returns true when err is absent or its code is 0; an error with code 3, for example, gives
     * false.
     */
    fun isSuccess(): Boolean = error == null || error?.code == 0

}
