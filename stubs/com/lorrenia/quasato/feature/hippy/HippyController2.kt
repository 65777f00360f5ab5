/* Stand-in for the Hippy engine (Tencent's Hippy, not on Maven Central) behind the Hippy page: the engine, which runs the
 * page's script and renders its views, is not rebuilt. It tells its page that it is ready and, for a loaded bundle, attaches
 * a plain root view that names the page and keeps the page's properties; it runs no script. */
package com.lorrenia.quasato.feature.hippy

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.lorrenia.quasato.feature.hippy.model.STHippyConfig
import com.tencent.mtt.hippy.common.HippyMap

class HippyController2(private val context: Context, val config: STHippyConfig, private val listener: Listener) {

    /** What the engine tells the page that holds it. */
    interface Listener {
        fun onPrepared()
        fun onLoad()
        fun onEngineReady()
        fun onRootViewAttached(hippyRootView: ViewGroup)
        fun onInitError(code: Int, exception: Exception?)
        fun setTitle(title: String)
        fun handleBackPress()
        fun onActivityClose()
        fun onStatusBarLight(light: Boolean)
        fun onStatusSliding(name: String, statusSliding: Boolean)
        fun fetchContainerSize(): Pair<Int, Int>?
    }

    private val main = Handler(Looper.getMainLooper())

    /** The loaded page's module name, bundle path and properties. */
    var moduleName: String? = null
        private set
    var bundlePath: String? = null
        private set
    var props: HippyMap? = null
        private set
    var rootView: FrameLayout? = null
        private set
    var isResumed = false
        private set
    var isDestroyed = false
        private set

    init {
        // The common bundle (config.coreJSPath) makes the engine; it is ready after the caller holds it.
        main.post {
            if (isDestroyed) return@post
            listener.onPrepared()
            listener.onLoad()
            listener.onEngineReady()
        }
    }

    fun load(name: String, componentName: String, path: String, pathType: Int, params: HippyMap) {
        if (isDestroyed) return
        moduleName = componentName
        bundlePath = path
        props = params
        val root = FrameLayout(context).also { rootView = it }
        render(root)
        main.post { if (!isDestroyed) listener.onRootViewAttached(root) }
    }

    private fun render(root: FrameLayout) {
        root.removeAllViews()
        root.addView(TextView(context).apply {
            text = moduleName
            gravity = Gravity.CENTER
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** The page is rendered again in its root view. */
    fun refresh() {
        rootView?.let { render(it) }
    }

    /** No script runs to take the back press. */
    fun handleBackPressed(): Boolean = false

    fun resume() {
        isResumed = true
    }

    fun pause() {
        isResumed = false
    }

    fun destroy() {
        isDestroyed = true
        isResumed = false
        rootView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        rootView = null
    }
}
