package dynamicfeature

import com.lorrenia.quasato.core.toolkit.AppContextHolder
import gy0.ModuleListener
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

    // The names the game room (BaseGameRoomFragment) calls.
    private val listeners = ArrayList<ModuleListener>()

    /** The module is delivered apart from the base app (the app is installed from splits); else it is in the base. */
    @JvmStatic
    fun isModuleEnabled(moduleName: String): Boolean =
        !AppContextHolder.application().applicationInfo.splitNames.isNullOrEmpty()

    @JvmStatic
    fun isModuleInstalled(moduleName: String): Boolean = isInstalled(moduleName)

    @JvmStatic
    fun addListener(listener: ModuleListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: ModuleListener) {
        listeners.remove(listener)
    }

    /** Asks for the module: the store's split install is not to be had here, so only a module on the device installs. */
    @JvmStatic
    fun install(moduleName: String) {
        val modules = mutableListOf(moduleName)
        for (listener in listeners.toList()) {
            if (isInstalled(moduleName)) listener.onModulesInstalled(modules) else listener.onModulesInstallFailed(-1, modules)
        }
    }

    /** One of the app's feature modules (the developer page's module states). */
    @JvmStatic
    fun isSupported(moduleName: String): Boolean = DynamicModule.values().any { it.moduleName == moduleName }

    /** The module can be delivered to this install: the app is installed from splits. */
    @JvmStatic
    fun isAvailable(moduleName: String): Boolean = isModuleEnabled(moduleName)

    /** Asks to remove the module: the store's split uninstall is not to be had here, so nothing is removed. */
    @JvmStatic
    fun uninstall(moduleName: String) {}
}
