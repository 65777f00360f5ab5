package unity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment

/**
 * Stand-in for the 3D character engine's (Unity's) player page (no engine is rebuilt): an empty view
 * that renders nothing; it keeps the focus, intents and memory calls its host forwards, and tells the
 * attached host when it resumes.
 */
class GuideHelper : Fragment() {
    private var callback: UnityCallback? = null

    var windowFocused = false
        private set

    var lastIntent: Intent? = null
        private set

    fun attachTo(callback: UnityCallback) {
        this.callback = callback
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
        windowFocused = hasFocus
    }

    fun onIntentReceived(intent: Intent) {
        lastIntent = intent
    }

    fun onTrimMemory(level: Int) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onResume() {
        super.onResume()
        callback?.onUnityResume()
    }
}
