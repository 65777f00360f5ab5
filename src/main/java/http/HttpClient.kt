package http

import app.network.RetrofitProvider
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.user.UserApi

/** The users' API ([UserApi]) that the sign-up and friend screens call as HttpClient.API. */
object HttpClient {
    @JvmField
    val API: UserApi = RetrofitProvider.ServiceBuilder(App.INSTANCE).create(UserApi::class.java)

    /** The party rooms' API as the online user list reaches it, at the API's address of the moment. */
    object Provider {
        @JvmStatic
        fun getOnlineUserTabApi(): com.lorrenia.quasato.ktv.network.ApiService =
            service.ServiceBuilder.Builder(App.INSTANCE).create(com.lorrenia.quasato.ktv.network.ApiService::class.java)
    }
}
