package di0

import com.lorrenia.quasato.user.UserApi
import http.HttpClient

/** The users' API ([HttpClient.API]) under the name the child-protection screens import. */
object ApiClient {
    @JvmStatic
    fun getInstance(): UserApi = HttpClient.API
}
