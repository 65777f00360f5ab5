// Stand-in for TheRouter (cn.therouter:router, not served by Maven Central): the router that the
// app's pages use to open each other by "sm://..." links.
package com.therouter

import com.therouter.router.Navigator

object TheRouter {
    /** A navigator for the link; navigation() opens it. */
    @JvmStatic
    fun build(url: String?): Navigator = Navigator(url)

    /** The services the modules provide (TheRouter's @ServiceProvider), by the type they are asked for. */
    private val services: Map<Class<*>, () -> Any> = mapOf(
        service.CommunityService::class.java to { com.lorrenia.quasato.feature.publish.edit.PublishPostService() },
    )

    /** The service a module provides for [type], or none. */
    @JvmStatic
    fun <T> get(type: Class<T>): T? = services[type]?.invoke()?.let { type.cast(it) }
}
