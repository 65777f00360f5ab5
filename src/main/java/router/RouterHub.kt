package router

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.AnnotatedRoutes
import com.lorrenia.quasato.core.router.IRouterService

/**
 * The app's router as the application sets it up: ARouter (the library the modules' providers are
 * found by, `ARouter.getInstance().build(path)`), under the names the application calls.
 */
object RouterHub {
    @JvmStatic
    fun enableLogging() = ARouter.openLog()

    @JvmStatic
    fun enableDebug() = ARouter.openDebug()

    /** Starts ARouter with the application, hands it the routes the providers' @Route give and has the modules' routers add their link rules. */
    @JvmStatic
    fun init(application: Application) {
        ARouter.init(application)
        AnnotatedRoutes.register()
        // Each module's router adds its deep link rules (IRouterService.registerRoutes) at the start.
        for (path in AnnotatedRoutes.routers) {
            (ARouter.getInstance().build(path).navigation() as? IRouterService)?.registerRoutes()
        }
        // The modules' providers that register their parts at the start (the publish module's Lego factory and
        // screenshot publisher): ARouter runs a provider's init on its first look-up.
        for (path in AnnotatedRoutes.startProviders) {
            ARouter.getInstance().build(path).navigation()
        }
    }
}
