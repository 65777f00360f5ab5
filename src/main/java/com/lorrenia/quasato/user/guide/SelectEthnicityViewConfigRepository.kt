/*
 * Describes the GET request for the list of race options, with its source field set from the
 * constructor flag, and maps the "data" array in the response into Rsp.races.
 */
package com.lorrenia.quasato.user.guide

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import http.HttpMethod

class SelectEthnicityViewConfigRepository(isFromSetting: Boolean) : BaseRepository<SelectEthnicityViewConfigRepository.Rsp> {

    /**
     * isFromSetting true sends the user-profile source; false sends the register source.
     */
    override val req: Req = Req(if (isFromSetting) Req.SOURCE_USER_PROFILE else Req.SOURCE_REGISTER)

    override val rspClass: Class<Rsp>
        get() = Rsp::class.java

    class Req(@SerializedName("source")
              val source: String) : BaseRequest() {

        companion object {
            const val SOURCE_REGISTER = "register_profile_edite"
            const val SOURCE_USER_PROFILE = "user_profile_edite"
        }

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/users/profile/race/config"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.GET
        }
    }

    /**
     * races is read from the JSON "data" field as a list of plain race strings.
     */
    data class Rsp(@SerializedName("data")
               val races: List<String>) : BaseResponse()
}
