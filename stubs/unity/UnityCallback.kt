package unity

/**
 * Stand-in for the 3D character engine's (Unity's) host callback (no engine is rebuilt): the engine's
 * player tells its host page it resumed.
 */
interface UnityCallback {
    fun onUnityResume()
}
