// Stand-in for the Facebook Android SDK's CallbackManager (the SDK is not on Maven Central here).
package com.facebook

import android.content.Intent

/**
 * Hands an activity result on to the Facebook dialog that asked for it. No Facebook dialog runs
 * here, so no request code is registered and every result is left to the caller.
 */
interface CallbackManager {
    /** True when a Facebook dialog took the result. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    companion object Factory {
        @JvmStatic
        fun create(): CallbackManager = object : CallbackManager {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false
        }
    }
}
