// Stand-in for the native crash monitor SDK that the application starts (it can't be had): it
// keeps the context and the app's callback; no native crash reaches it here.
package crashmonitor

import android.content.Context

object CrashMonitor {
    private var context: Context? = null
    private var callback: Callback? = null

    /** What the app is told of a native crash; nothing to implement by default. */
    interface Callback

    @JvmStatic
    fun init(context: Context, callback: Callback) {
        this.context = context
        this.callback = callback
    }
}
