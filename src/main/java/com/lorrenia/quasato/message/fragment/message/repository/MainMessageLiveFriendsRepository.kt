/*
 * Declares a GET request for friends' live status and names Rsp as the response class handed to
 * the base repository. The request object is built once per repository, with source fixed to
 * "message" and no song id.
 */
package com.lorrenia.quasato.message.fragment.message.repository

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import com.lorrenia.quasato.general.bean.LivePartyItem
import http.HttpMethod
import json.SerializedName

class MainMessageLiveFriendsRepository : BaseRepository<MainMessageLiveFriendsRepository.Rsp> {

    override val req: BaseRequest = Req("message", null)

    override val rspClass = Rsp::class.java


    class Req(@field:SerializedName("source") val source: String?, @field:SerializedName("song_id") val songId: String?) : BaseRequest() {
        override fun api(): String {
            // The {flavor}, {language} and {density} placeholders stay in the path as written;
            // nothing in this class fills them.
            return "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/live/get-friend-live-status"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }
    }

    class Rsp : BaseResponse() {
        @SerializedName("recommend_category")
        var recommendCategory: Int = 0

        @SerializedName("title")
        var recommendTitle: String? = null

        @SerializedName("items")
        var recommendList: List<LivePartyItem>? = null
    }
}
