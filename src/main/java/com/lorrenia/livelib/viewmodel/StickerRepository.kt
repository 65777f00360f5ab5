/*
 * Describes a GET request for one sticker's props gift, keyed by the sticker id given to the
 * repository, and the response shape it is parsed into. The repository builds its Req once from
 * that id and hands Rsp to the base repository as the class for results. Rsp nests a StickerData2
 * that holds the gift, the recommended gifts and the display texts.
 */
package com.lorrenia.livelib.viewmodel

import com.lorrenia.livelib.bean.LiveGiftInfo
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import he.c_2
import http.HttpMethod

class StickerRepository constructor(val stickerId: Int) : BaseRepository<StickerRepository.Rsp> {

    class Req constructor(@c_2("sticker_id") val stickerId: Int) : BaseRequest() {

        /**
         * The placeholders in braces stay in the string as written; this class supplies only the
         * path and fills none of them.
         */
        override fun api(): String = "/api/v17/android/{flavor}/{language}/phone/{density}/live-go-service-v1/gift/get-props-gift"

        override fun requestMode(): HttpMethod = HttpMethod.GET

    }

    class Rsp : BaseResponse() {

        @c_2("data")
        var data: StickerData2? = null

        @c_2("dm_error")
        var dmError: Int = 0

        @c_2("error_msg")
        var errorMsg: String? = null

    }

    class StickerData2(
        @c_2("gift")
        val gift: LiveGiftInfo? = null,
        @c_2("recommend_gift")
        val recommendGift: List<LiveGiftInfo>? = null,
        @c_2("head_icon")
        val headIcon: String? = null,
        @c_2("content")
        val content: String? = null,
        @c_2("head_content")
        val headContent: String? = null,
        @c_2("head_desc")
        val headDesc: String? = null,
        @c_2("background")
        val background: String? = null,
        @c_2("toast_content")
        var toastContent: String? = null
    )

    /**
     * Built once when the repository is created from its stickerId, so fetching another sticker
     * needs a new repository.
     */
    override val req: BaseRequest = Req(stickerId)

    override val rspClass: Class<Rsp> = Rsp::class.java

}
