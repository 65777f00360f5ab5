package dynamicfeature

import com.lorrenia.quasato.core.toolkit.AppContextHolder
import java.io.File

/**
 * The feature modules on this device: a module is installed when the app holds its split, and
 * loaded when the split's APK is on the app's class path.
 */
object DynamicFeatureManager {

    @JvmStatic
    fun isInstalled(moduleName: String): Boolean =
        AppContextHolder.application().applicationInfo.splitNames?.contains(moduleName) == true

    @JvmStatic
    fun isLoaded(moduleName: String): Boolean {
        val info = AppContextHolder.application().applicationInfo
        val index = info.splitNames?.indexOf(moduleName) ?: -1
        val path = if (index >= 0) info.splitSourceDirs?.getOrNull(index) else null
        return path != null && File(path).exists()
    }
}
