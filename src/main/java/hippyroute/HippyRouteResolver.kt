package hippyroute

import android.net.Uri

/** Gives the Hippy page's module name from how the page was opened. */
object HippyRouteResolver {

    /** The [name] given, else the `name` parameter of the link [path] the page was opened by. */
    fun resolveName(path: String?, name: String?): String? =
        name?.takeIf { it.isNotEmpty() } ?: path?.let { Uri.parse(it).getQueryParameter("name") }
}
