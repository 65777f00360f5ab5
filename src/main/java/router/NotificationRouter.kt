package router

import com.lorrenia.quasato.splash.SplashActivity

/** Where a tapped push opens the app: its start (the push's JSON goes along as key_data). */
object NotificationRouter {
    @JvmStatic
    val target: Class<*> = SplashActivity::class.java
}
