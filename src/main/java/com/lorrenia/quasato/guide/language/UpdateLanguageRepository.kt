/*
 * Sends the chosen language codes in a POST request. The response carries a single rst flag.
 */
package com.lorrenia.quasato.guide.language

import serialization.ConfigKey
import com.lorrenia.quasato.core.mvvm.base.BaseRepository
import com.lorrenia.quasato.core.mvvm.http.BaseRequest
import com.lorrenia.quasato.core.mvvm.http.BaseResponse
import net.HttpMethod

class UpdateLanguageRepository(val languages: List<String>) : BaseRepository<UpdateLanguageRepository.Rsp> {
    /**
     * The list is sent under the key languages.
     */
    class Req constructor(
        @ConfigKey("languages")
        val languages: List<String>,
    ) : BaseRequest() {
        override fun api(): String {
            return "/api/v17/android/{flavor}/{language}/phone/{density}/users/language/update"
        }

        override fun requestMode(): HttpMethod {
            return HttpMethod.POST
        }
    }

    class Rsp : BaseResponse() {
        @JvmField
        @ConfigKey("rst")
        var rst = false
    }

    /**
     * Each access builds a new request from the list given to the constructor.
     */
    override val req get() = Req(languages)

    override val rspClass get() = Rsp::class.java
}
