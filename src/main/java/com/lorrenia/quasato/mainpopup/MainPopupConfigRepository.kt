/*
 * Describes the request that fetches the main popup summary and parses its reply as
 * MainPopupConfig. Req is sent as a POST to a path with brace-wrapped placeholders, and its fields
 * go out under the JSON keys named in each SerializedName.
 */
package com.lorrenia.quasato.mainpopup

import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import json.SerializedName
import http.HttpMethod

class MainPopupConfigRepository(val request: Req) : BaseRepository<MainPopupConfig> {

    override val req: Req = request

    override val rspClass: Class<MainPopupConfig>
        get() = MainPopupConfig::class.java

    data class Req(
            @SerializedName("user_timestamp") val userTimestamp: Long = System.currentTimeMillis(),
            @SerializedName("filter_popup") val filterPopup: String = "",
            @SerializedName("popup_key") val popupKey: String? = "",
            @SerializedName("scene") val scene: String? = "") : BaseRequest() {

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/user/popup-summary"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }
    }
}
