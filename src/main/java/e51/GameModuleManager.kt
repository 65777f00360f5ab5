package e51

import com.lorrenia.unityinterface.bean.GameUPGradeInfo
import dynamicfeature.DynamicFeatureManager
import dynamicfeature.DynamicModule

/** The game engine's module as the game room sees it: ready once its module is on the device. */
object GameModuleManager {
    @JvmStatic
    fun init() {}

    @JvmStatic
    fun isReady(): Boolean = !DynamicFeatureManager.isModuleEnabled(DynamicModule.DYNAMIC_UNITY_SDK.moduleName) ||
        DynamicFeatureManager.isModuleInstalled(DynamicModule.DYNAMIC_UNITY_SDK.moduleName)

    /** No game of the first commit is named as played full screen. */
    @JvmStatic
    fun isFullScreenGame(gameName: String): Boolean = false

    /** A game's pending upgrade: the engine's game packages are not rebuilt, so none. */
    @JvmStatic
    fun getUpgradeInfo(gameName: String): GameUPGradeInfo? = null
}
