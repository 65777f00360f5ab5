/*
 * Response that carries the "users" array as FriendShipBean items. items may stay null, and only
 * this class can assign it.
 */
package com.lorrenia.quasato.friendship.bean

import json.ConfigKey
import androidx.annotation.Keep
import com.lorrenia.quasato.core.mvvm.http.BaseResponse

@Keep
class FriendShipListResult : BaseResponse() {

    @ConfigKey("users")
    var items: List<FriendShipBean>? = null
        private set


}
