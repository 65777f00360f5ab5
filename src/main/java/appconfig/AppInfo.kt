package appconfig

import com.lorrenia.quasato.core.mvvm.base.RepositoryHttp
import java.net.URI

/** Facts about the app's servers. */
object AppInfo {

    /** The host name of the API server that the app's requests go to. */
    @JvmStatic
    fun apiHost(): String = URI(RepositoryHttp.baseUrl()).host ?: "localhost"
}
