package devicehelper

import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise

/** Answers a page's question whether an app (its package name) is installed on the device. */
object AppInstallChecker {
    @JvmStatic
    fun checkInstalled(params: HippyMap?, promise: Promise) {
        val packageName = params?.getString("package_name")
        if (packageName.isNullOrEmpty()) {
            promise.reject("package_name is empty")
            return
        }
        promise.resolve(ScreenUtils2.isPackageInstalled(packageName))
    }
}
