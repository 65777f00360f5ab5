package userapi

import com.lorrenia.quasato.user.UserApi

/** The users' API ([http.HttpClient.API]) under the name the new-user invitation calls. */
object UserApiClient {
    @JvmStatic
    fun get(): UserApi = http.HttpClient.API
}
