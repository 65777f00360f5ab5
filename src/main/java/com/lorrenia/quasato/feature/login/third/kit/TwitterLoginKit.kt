package com.lorrenia.quasato.feature.login.third.kit

import com.lorrenia.quasato.core.toolkit.ScreenUtils2

/** Sign-in with X (Twitter): offered when its app (com.twitter.android) is installed to hand the login to. */
object TwitterLoginKit {

    const val PACKAGE_NAME = "com.twitter.android"

    fun isAvailable(): Boolean = ScreenUtils2.isPackageInstalled(PACKAGE_NAME)
}
