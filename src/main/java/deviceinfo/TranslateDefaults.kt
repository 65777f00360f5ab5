package deviceinfo

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Locale

/** The device's language and network address, as a page's device info gives them. */
object TranslateDefaults {
    @JvmStatic
    fun getDeviceLanguage(): String = Locale.getDefault().language

    /** The device's first IPv4 address on an interface that is up and not the loopback; "" when it has none. */
    @JvmStatic
    fun getIpAddress(context: Context?): String = try {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }?.hostAddress ?: ""
    } catch (e: Exception) {
        ""
    }
}
