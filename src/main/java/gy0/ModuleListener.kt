package gy0

/** Hears how the install of the app's feature modules (dynamicfeature.DynamicModule, by name) goes. */
interface ModuleListener {
    fun onModulesInstalled(modules: MutableList<String>?)

    fun onModulesInstallProgress(progress: Int, max: Int, modules: MutableList<String>?) {}

    fun onModulesInstallFailed(errCode: Int, modules: MutableList<String>?)
}
