package beauty

import android.app.Activity

/**
 * Stand-in for the Xmagic beauty engine (not rebuilt): it applies no beauty and never reports itself
 * initialized, so the camera renders without it.
 */
class XmagicEngineWrapper(
    activity: Activity?,
    highPerformance: Boolean,
    resources: Any?,
    onError: (String, Int) -> Unit
) {
    fun isInitialized(): Boolean = false
}
