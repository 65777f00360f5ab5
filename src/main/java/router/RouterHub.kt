package router

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.AnnotatedRoutes

/**
 * The app's router as the application sets it up: ARouter (the library the modules' providers are
 * found by, `ARouter.getInstance().build(path)`), under the names the application calls.
 */
object RouterHub {
    @JvmStatic
    fun enableLogging() = ARouter.openLog()

    @JvmStatic
    fun enableDebug() = ARouter.openDebug()

    /** Starts ARouter with the application, and hands it the routes the providers' @Route give. */
    @JvmStatic
    fun init(application: Application) {
        ARouter.init(application)
        AnnotatedRoutes.register()
    }
}
