package ktvapi

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.ktv.network.ApiService

/** The party rooms' API ([ApiService]) as the room PK presenters call it, at the API's address of the moment. */
object HttpClient {
    val api: ApiService
        get() = service.ServiceBuilder.Builder(App.INSTANCE).create(ApiService::class.java)
}
