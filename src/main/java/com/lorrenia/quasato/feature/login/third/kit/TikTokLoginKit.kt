package com.lorrenia.quasato.feature.login.third.kit

import com.lorrenia.quasato.core.toolkit.ScreenUtils2

/** Sign-in with TikTok: offered when its app (com.zhiliaoapp.musically) is installed to hand the login to. */
object TikTokLoginKit {

    const val PACKAGE_NAME = "com.zhiliaoapp.musically"

    fun isAvailable(): Boolean = ScreenUtils2.isPackageInstalled(PACKAGE_NAME)
}
