/*
 * Wraps another Handler and forwards every message to its dispatchMessage, logging and dropping
 * any Exception thrown there instead of letting it reach the looper; Errors still propagate.
 */
package compat.hook

import android.os.Handler
import android.os.Message
import android.util.Log

/**
 * 加强Handler的兼容性
 *
 * + api 19-24 解决 Toast
 * + 解决 FragmentActivity [androidx.fragment.app.FragmentActivity]
 */
class SafeHandler(private val target: Handler) : Handler() {

    override fun dispatchMessage(msg: Message) {
        try {
            target.dispatchMessage(msg)
        } catch (e: Exception) {
            Log.e(TAG, "dispatchMessage error", e)
        }
    }

    companion object {
        private val TAG = SafeHandler::class.java.simpleName
    }
}
