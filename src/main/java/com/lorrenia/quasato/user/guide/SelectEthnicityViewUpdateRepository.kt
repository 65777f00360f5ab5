/*
 * Describes the POST that stores the chosen races and the show-in-profile flag, with NoBody as the
 * response class.
 */
package com.lorrenia.quasato.user.guide

import com.google.gson.annotations.SerializedName
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.NoBody
import http.HttpMethod

class SelectEthnicityViewUpdateRepository(races: List<String>, showInProfile: Boolean) : BaseRepository<NoBody> {

    override val req: Req = Req(races, showInProfile)

    override val rspClass: Class<NoBody>
        get() = NoBody::class.java

    /**
     * The races list goes out as the JSON field "race" and the flag as "show_profile".
     */
    class Req(@SerializedName("race")
              val races: List<String>,
              @SerializedName("show_profile")
              val showInProfile: Boolean) : BaseRequest() {

        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/users/profile/race/edit"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }
    }
}
