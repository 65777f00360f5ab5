package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.lorrenia.practicelib.PracticeProvider
import com.lorrenia.quasato.feature.publish.PublishProvider
import com.lorrenia.quasato.feature.publish.PublishRouter
import com.lorrenia.recorder.recorderlib.RecorderProvider

/**
 * Stands in for the route tables that ARouter's annotation processor (arouter-compiler, not served)
 * generates from the @Route annotations (ARouter$$Root$$..., ARouter$$Group$$...), which ARouter.init
 * finds by scanning the app's dex files: a JVM host has none. Each built provider's route goes in
 * through ARouter's own dynamic registration (addRouteGroup), one group at a time, as the
 * generated group would load it. A provider that comes into the build adds its @Route line here.
 */
object AnnotatedRoutes {
    private val providers = listOf(
        "/practice/provider" to PracticeProvider::class.java,
        "/recorder/provider" to RecorderProvider::class.java,
        "/publish/router" to PublishRouter::class.java,
        "/chat/router" to com.lorrenia.chatlib.ChatRouter::class.java,
        "/publish/provider" to PublishProvider::class.java,
        "/rings/provider" to com.lorrenia.ringslib.RingsProvider::class.java,
        "/live/provider" to com.lorrenia.livelib.LiveProvider::class.java,
        "/capture/provider" to com.quasato.lorrenia.capturelib.CaptureProvider::class.java,
    )

    /** The paths of the modules' routers (IRouterService), whose deep link rules the start adds. */
    @JvmField
    val routers = listOf("/publish/router", "/chat/router")

    /**
     * The paths of the modules' providers whose start (IProvider.init, which ARouter runs on the first look-up)
     * registers what the module brings: its Lego factory, its listeners. The start looks each up once.
     */
    @JvmField
    val startProviders = listOf("/publish/provider")

    @JvmStatic
    fun register() {
        for ((path, type) in providers) {
            val group = path.split('/')[1]
            ARouter.getInstance().addRouteGroup { atlas ->
                atlas[path] = RouteMeta.build(RouteType.PROVIDER, type, path, group, null, -1, Int.MIN_VALUE)
            }
        }
    }
}
