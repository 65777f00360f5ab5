package rxhooks

import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

/** The app's hooks into RxJava: where the errors no subscriber takes go. */
object RxErrorHooks {
    @JvmStatic
    fun setErrorHandler(handler: Consumer<in Throwable>) {
        RxJavaPlugins.setErrorHandler(handler)
    }
}
