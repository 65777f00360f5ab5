/*
 * Fetches the decoration tool list from the URL passed in as callback, wrapping it in RequestUrl
 * rather than using a fixed API path. The response is parsed into Rsp, which carries the tools, a
 * type string and two users.
 */
package com.lorrenia.quasato.feature.friendship.decoration

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.base.RequestUrl
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool
import com.lorrenia.quasato.user.model.UserModel
import he.SerializedName

class FriendshipDecorationListRepository(
    callback: String
) : BaseRepository<FriendshipDecorationListRepository.Rsp> {
    override val req = RequestUrl(callback)

    override val rspClass: Class<Rsp> = Rsp::class.java

    /**
     * Every field is nullable and stays null when its key is missing from the response.
     */
    class Rsp() : BaseResponse() {
        @JvmField
        @SerializedName("tools")
        var tools: List<IntimacyTool>? = null

        @JvmField
        @SerializedName("type")
        var type: String? = null

        @JvmField
        @SerializedName("user1")
        var user1: UserModel? = null

        @JvmField
        @SerializedName("user2")
        var user2: UserModel? = null
    }

}
