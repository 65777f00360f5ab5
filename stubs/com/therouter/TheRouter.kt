// Stand-in for TheRouter (cn.therouter:router, not served by Maven Central): the router that the
// app's pages use to open each other by "sm://..." links.
package com.therouter

import com.therouter.router.Navigator

object TheRouter {
    /** A navigator for the link; navigation() opens it. */
    @JvmStatic
    fun build(url: String?): Navigator = Navigator(url)

    /** The service a module provides for [type]; no module provides one here, so none. */
    @JvmStatic
    fun <T> get(type: Class<T>): T? = null
}
