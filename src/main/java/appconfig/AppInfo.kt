package appconfig

import com.lorrenia.quasato.core.mvvm.base.RepositoryHttp
import java.net.URI

/** Facts about the app's servers. */
object AppInfo {

    /** The host name of the API server that the app's requests go to. */
    @JvmStatic
    fun apiHost(): String = URI(RepositoryHttp.baseUrl()).host ?: "localhost"

    /** The address of the app's web pages. */
    @JvmStatic
    fun getH5Host(): String = config.AppConfig.DownloadConfig.getBaseUrl()

    /** The web page of the account's signed-in devices. */
    @JvmStatic
    fun getDevicesManagerUrl(): String = getH5Host() + "/a-vue3/devices-manager"
}
