package unity

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

/**
 * Stand-in for the 3D character engine's (Unity's) entry (no engine is rebuilt): the engine's shared
 * state (the marker of the data it last loaded) and its player page, [GuideHelper].
 */
object SeatHighlighter {
    val sharedState = MutableLiveData<String>()

    @Suppress("UNUSED_PARAMETER")
    fun createFragment(transparent: Boolean, touchable: Boolean, autoResume: Boolean, profile: Boolean): Fragment = GuideHelper()
}
