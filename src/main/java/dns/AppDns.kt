package dns

import okhttp3.Dns
import java.net.InetAddress

/** The media client's name lookup: the system's. */
class AppDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> = Dns.SYSTEM.lookup(hostname)
}
