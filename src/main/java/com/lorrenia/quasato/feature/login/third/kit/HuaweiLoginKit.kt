package com.lorrenia.quasato.feature.login.third.kit

import com.lorrenia.quasato.core.toolkit.ScreenUtils2

/** Sign-in with Huawei ID: offered when its app (com.huawei.hwid) is installed to hand the login to. */
object HuaweiLoginKit {

    const val PACKAGE_NAME = "com.huawei.hwid"

    fun isAvailable(): Boolean = ScreenUtils2.isPackageInstalled(PACKAGE_NAME)
}
