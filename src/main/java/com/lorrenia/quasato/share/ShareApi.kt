package com.lorrenia.quasato.share

import app.core.MelodiApplication
import com.lorrenia.quasato.api.ApiService

/** The share pages' API: the app's API service (its Pro download reports). */
object ShareApi {
    @JvmStatic
    fun api(): ApiService = MelodiApplication.getApplicationComponent().apiClient.apiService

    /** [api] under the name the Pro download dialog calls. */
    @JvmStatic
    fun getApi(): ApiService = api()
}
